/*
 * Launches the launcher activity against a local MusicServer, waits until the list has rows, then
 * prints each tab with the selected one in brackets and each row as "artist - title". The window
 * is then drawn into a bitmap and saved as target/start.png, its path printed. Native graphics
 * mode and the w360dp-h640dp-xhdpi qualifiers give real pixels at a fixed screen size.
 */
package com.evmevio.anna;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import musicserver.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: opens the launcher activity as a phone would and prints what the screen
 * shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MusicServer server = Host.startServer();
        Host.prepare();
        Activity activity = Host.start(Host.launcher());
        RecyclerView list = activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view);
        // Any row at all is enough here, since the test only prints what is shown.
        Host.idleUntil(() -> list.getChildCount() > 0);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab prints as "[name]" and the others as " name", so the names stay
            // aligned in one column.
            System.out.println((tabs.getTabAt(i).isSelected() ? "[" : " ") + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? "]" : ""));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.item_artist)).getText() + " - " + ((TextView) row.findViewById(R.id.item_title)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so a 360 by 640 dp screen gives a decor view and a bitmap
        // of 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
