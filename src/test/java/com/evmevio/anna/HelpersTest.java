/*
 * Exercises helper classes directly with fixed inputs. The tests cover editing a header list,
 * per-id folders and temp files, writing response bodies, amount formatting and thousands
 * grouping, styled strings built from resource templates, the counting number animation, BackInfo
 * parceling and RichText's icon attributes. Each test builds its own objects and shares only the
 * Robolectric application and its storage.
 */
package com.evmevio.anna;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.evmevio.anna.classes.FileUtil;
import com.evmevio.anna.classes.Headers;
import com.evmevio.anna.menus.gift.TextAnimationUtils;
import com.evmevio.anna.menus.gift.Utils;
import com.evmevio.anna.menus.gift.model.BackInfo;
import com.evmevio.anna.menus.gift.widget.RichText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers nothing calls yet keep working as their comments say.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void headersSetPushRemoveAndMatch() {
        Headers headers = new Headers();
        headers.pushHeader("Accept", "1");
        headers.pushHeader("Accept", "2");
        headers.setHeader("Accept", "3");
        headers.setHeader("Content-Type", "text/html");
        // pushHeader keeps both Accept values in order. setHeader then replaces only the first,
        // "1", with "3", keeping "2", and appends Content-Type as a new entry.
        assertEquals("{'Accept':'3','Accept':'2','Content-Type':'text/html'}", headers.headersString());
        // A fragment of a header name is enough to find it: "Type" finds Content-Type's value. A
        // name with no match gives null.
        assertEquals("text/html", headers.getHeader("Type"));
        assertNull(headers.getHeader("Cookie"));
        // remove drops every header of that name, here both Accept entries.
        headers.remove("Accept");
        assertEquals("{'Content-Type':'text/html'}", headers.headersString());
        headers.remove("Content-Type");
        assertEquals("{}", headers.headersString());
    }

    @Test
    public void fileUtilFoldersTempFilesAndBodies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File temp = FileUtil.getTempFile(context, "part", "mp3", 12);
        // Temp files for id 12 go in a temp folder inside a folder named after the id, so the path
        // ends in Anna/12/temp.
        assertTrue(temp.getParentFile().getPath().endsWith("Anna/12/temp"));
        // The whole body is written and true is returned. The file then holds exactly "abc".
        assertTrue(FileUtil.writeResponseBodyToDisk(ResponseBody.create(null, "abc".getBytes()), temp));
        assertEquals("abc", new String(Files.readAllBytes(temp.toPath())));
        File sub = new File(temp.getParentFile(), "sub");
        assertTrue(new File(sub, "deep").mkdirs());

        // only the direct files of <app_name>/12/temp go
        FileUtil.deleteTempFiles(context, 12);
        assertFalse(temp.exists());
        assertTrue(sub.exists());

        // deleteRecursive on the id folder removes it with every nested folder, including the temp
        // folder that held sub.
        FileUtil.deleteRecursive(FileUtil.getFolder(context, "12"));
        assertFalse(sub.getParentFile().exists());
        // Writing a body to a path that is a directory is expected to return false rather than
        // throw.
        assertFalse(FileUtil.writeResponseBodyToDisk(ResponseBody.create(null, "abc".getBytes()), FileUtil.getFolder(context)));
    }

    @Test
    public void amountsGroupsAndStyledStrings() {
        // Amounts are in millionths of a dollar: 1500000 gives $1.50, 1234000 gives $1.234 and 100
        // gives $0.0001. At least two decimals are kept, and zeros past them are trimmed.
        assertEquals("$1.50", Utils.formatAmount(1500000));
        assertEquals("$1.234", Utils.formatAmount(1234000));
        assertEquals("$0.0001", Utils.formatAmount(100));
        // With the flag false the dollar sign is left off, and two decimals remain.
        assertEquals("1.20", Utils.formatAmount(1200000, false));
        assertEquals("1,234,567", Utils.addThousandsSeparators(1234567));
        // Grouping keeps the sign in front and puts commas every three digits. Three digits or
        // fewer get no comma.
        assertEquals("-1,234", Utils.addThousandsSeparators(-1234));
        assertEquals("999", Utils.addThousandsSeparators(999));

        Context context = RuntimeEnvironment.getApplication();
        Resources base = context.getResources();
        // Wraps the application so getResources serves templates by id: id 1 uses "%s" and any
        // other id uses "%1$s". getString with arguments formats the template.
        Context templates = new android.content.ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == 1 ? "Вы получили %s баллов" : "Вы получили %1$s баллов";
                    }

                    @Override
                    public String getString(int id, Object... args) {
                        return String.format(getString(id), args);
                    }
                };
            }
        };
        // "15" lands at index 12 of the formatted text, so the spans cover 12 to 14. They are a
        // size span, a colour span and, with the flag true, a StyleSpan, three in all.
        Spannable styled = Utils.getStyledString(templates, 1, "15", 1.5f, 0xffff0000, true);
        assertEquals("Вы получили 15 баллов", styled.toString());
        Object[] spans = styled.getSpans(0, styled.length(), Object.class);
        assertEquals(3, spans.length);
        assertEquals(12, styled.getSpanStart(styled.getSpans(0, styled.length(), RelativeSizeSpan.class)[0]));
        assertEquals(14, styled.getSpanEnd(styled.getSpans(0, styled.length(), ForegroundColorSpan.class)[0]));
        assertEquals(1, styled.getSpans(0, styled.length(), StyleSpan.class).length);
        // "%1$s" is not found, so the text comes back unstyled
        assertEquals(0, Utils.getStyledString(templates, 2, "15", 1.5f, 0xffff0000).getSpans(0, 20, Object.class).length);
    }

    @Test
    public void numberAnimationCountsInGroupedNumbers() {
        List<String> shown = new ArrayList<>();
        // Records every text that is set, so the test can check each animation frame and not only
        // the last.
        TextView textView = new TextView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                shown.add(text.toString());
            }
        };
        // Equal start and end texts set nothing and leave no animator in the tag, so the text
        // stays empty.
        TextAnimationUtils.animateNumberText(textView, "1,000", "1,000");
        assertEquals("", textView.getText().toString());
        assertNull(textView.getTag(R.id.text_animator_tag));

        shown.clear();
        // From an empty start to 1500000. Three seconds of main-looper time carry the animation to
        // its final value.
        TextAnimationUtils.animateNumberText(textView, "", "1500000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1,500,000", textView.getText().toString());
        assertTrue(shown.size() > 2);
        // Every frame must be a grouped whole number such as 37 or 1,500,000, never ungrouped
        // digits or a broken group.
        for (String frame : shown) {
            assertTrue(frame, frame.matches("\\d{1,3}(,\\d{3})*"));
        }
        // The tag that held the running animator is cleared once the animation ends.
        assertNull(textView.getTag(R.id.text_animator_tag));
    }

    @Test
    public void backInfoParcelRoundTripKeepsEachField() {
        Parcel parcel = Parcel.obtain();
        // Four distinct values, so any two fields read back in swapped order would fail an
        // assertion.
        new BackInfo(1, 2, 3, 4).writeToParcel(parcel, 0);
        // Rewinds to the start. Without this, createFromParcel would read from the end of the data
        // just written.
        parcel.setDataPosition(0);
        BackInfo info = BackInfo.CREATOR.createFromParcel(parcel);
        assertEquals(1, info.coins);
        assertEquals(2, info.placeId);
        assertEquals(3, info.remainCount);
        assertEquals(4, info.totalCount);
    }

    @Test
    public void richTextAppliesItsIconFromXmlAttributes() {
        // Builds the attribute set in code, as a layout would supply it: the icon goes on top,
        // scaled to 10px by 20px.
        RichText top = new RichText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iconSrc, "@drawable/ic_audiotrack")
                .addAttribute(R.attr.iconPosition, "top")
                .addAttribute(R.attr.iconWidth, "10px")
                .addAttribute(R.attr.iconHeight, "20px")
                .build());
        // applyIcon is called directly. A top icon sits in compound slot 1, and its intrinsic size
        // is the scaled one.
        top.applyIcon();
        Drawable icon = top.getCompoundDrawables()[1];
        assertEquals(10, icon.getIntrinsicWidth());
        assertEquals(20, icon.getIntrinsicHeight());

        // no position means left, and one size alone keeps the source size
        RichText left = new RichText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iconSrc, "@drawable/ic_audiotrack")
                .addAttribute(R.attr.iconWidth, "10px")
                .build());
        left.applyIcon();
        // With only a width given, the left icon in slot 0 keeps the bitmap width of the drawable
        // resource itself.
        assertEquals(((BitmapDrawable) left.getResources().getDrawable(R.drawable.ic_audiotrack)).getBitmap().getWidth(),
                ((BitmapDrawable) left.getCompoundDrawables()[0]).getBitmap().getWidth());
    }
}
