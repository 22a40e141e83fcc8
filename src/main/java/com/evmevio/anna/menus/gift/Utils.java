/*
 * Text formatting helpers: styling the argument inside a formatted string resource, scaling an
 * amount given in millionths to a currency string, and grouping digits with commas.
 */
package com.evmevio.anna.menus.gift;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.Locale;

public class Utils {
    public static Spannable getStyledString(Context c, int stringRes, String stringArg, float relativeSize, int color) {
        return getStyledString(c, stringRes, stringArg, relativeSize, color, false);
    }

    public static Spannable getStyledString(Context c, int stringRes, String stringArg, float relativeSize, int color, boolean bold) {
        String string = c.getResources().getString(stringRes, stringArg);
        // The span position is taken from the raw template, which matches the formatted text only
        // when nothing before %s changes length. For example, the template "Win %s now" with the
        // argument "50" styles indexes 4 to 6.
        int spanStart = c.getResources().getString(stringRes).indexOf("%s");
        Spannable spannable = new SpannableString(string);

        if (spanStart < 0) return spannable;
        if (stringArg == null) return spannable;

        int end = spanStart + stringArg.length();
        int len = string.length();
        // Styling is skipped when the span would run past the end of the string, which setSpan
        // would reject with an exception.
        if (end > len) return spannable;

        spannable.setSpan(new RelativeSizeSpan(relativeSize), spanStart, spanStart + stringArg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), spanStart, spanStart + stringArg.length(), 0);
        if (bold)
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), spanStart, spanStart + stringArg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    public static String formatAmount(float amount) {
        return formatAmount(amount, true);
    }

    public static String formatAmount(float amount, boolean prependDollarSign) {
        // Divides by one million and drops trailing zeros down to two decimal places. For example,
        // 1,500,000 gives "$1.5000", then "$1.500", then "$1.50", while 12,345 keeps "$0.0123".
        String scaledAmount = String.format(Locale.US, prependDollarSign ? "$%.4f" : "%.4f", amount * 1.0f / 1000000);
        if (scaledAmount.charAt(scaledAmount.length() - 1) == '0') {
            scaledAmount = String.format(Locale.US, prependDollarSign ? "$%.3f" : "%.3f", amount * 1.0f / 1000000);
            if (scaledAmount.charAt(scaledAmount.length() - 1) == '0') {
                scaledAmount = String.format(Locale.US, prependDollarSign ? "$%.2f" : "%.2f", amount * 1.0f / 1000000);
            }
        }
        return scaledAmount;
    }

    public static final String addThousandsSeparators(long number) {
        // For example, 1234567 becomes "1,234,567".
        return addThousandsSeparators(String.valueOf(number));
    }

    // Inserts a comma before every group of three digits counted from the end.
    public static final String addThousandsSeparators(String number) {
        // The lookbehind needs a digit before each comma, so no comma can lead the string and a
        // minus sign stays bare, as in "-1,000".
        return number.replaceAll("(?<=\\d)(?=(?:\\d\\d\\d)+$)", ",");
    }
}
