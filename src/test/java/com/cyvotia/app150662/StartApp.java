/*
 * Runs the app from the launcher intent through SplashActivity to MainActivity. It prints the home
 * screen's header, section label and each feed row, and writes a PNG screenshot of the window. The
 * decor view is measured and laid out at exactly 480x800 before it is drawn into a bitmap of that
 * size. Native graphics mode makes Bitmap.compress write real PNG data rather than the legacy
 * placeholder output.
 */
package com.cyvotia.app150662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host as Android would, prints the home screen
 * and saves a screenshot to target/screenshot.png. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // the launcher's intent for the app
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as the launcher. The test fails if there is
        // none, or if it is not SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the main looper until the splash starts its next activity, failing after ten
        // seconds.
        Intent next = waitForStartedActivity(splash);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ListView list = waitForHomeFeed(main.get());
        View decor = main.get().getWindow().getDecorView();
        // The mdpi qualifier gives a density of 1, so 480 by 800 pixels exactly fills the
        // configured 480dp by 800dp screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);

        System.out.println("Header: " + ((TextView) main.get().findViewById(R.id.titletext)).getText());
        System.out.println("Section: " + ((TextView) main.get().findViewById(R.id.slider_text)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.entryTitle)
                    + " | " + text(row, R.id.authorName) + " | " + text(row, R.id.pubDate)
                    + " | icons: " + icons(row));
        }

        // The bitmap takes the decor's laid-out size, 480x800, so the whole window is drawn into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir"), "target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        main.pause().stop().destroy();
    }

    /**
     * A hidden field prints as "-", so a row without an author or date still shows four separated
     * parts.
     */
    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "-";
    }
}
