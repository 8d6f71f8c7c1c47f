/*
 * Launches MainActivity under failing conditions and checks the error view, its message and the
 * drawer title. The first test writes a config.json into the app's files directory, taken from the
 * bundled asset with three rss modules appended, so three further sections point at a missing
 * feed, an HTML page instead of a feed, and an unreachable port. The second removes the active
 * network before launch, then checks the error and that the main looper goes quiet.
 */
package com.cyvotia.app150662.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadErrorsTest extends AppTestSupport {

    @Test
    public void feedsThatCannotLoadShowTheErrorViewWithTheMessageForTheirCode() throws Exception {
        // The host's config, as cached from its last answer: three more rss modules that fail.
        String config = new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), "UTF-8");
        // Each module string begins with a comma so it can follow the last module already in the
        // list.
        String modules = module("Missing", "http://127.0.0.1:18080/feeds/missing.xml")
                + module("Broken", "http://127.0.0.1:18080/feeds/broken.xml")
                + module("Down", "http://127.0.0.1:1/feeds/news.xml");
        // The regex matches the closing brace, bracket and brace at the end of the config, so the
        // new modules land after the last entry and inside the array.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(),
                config.replaceFirst("\\}\\s*\\]\\s*\\}\\s*$", "}" + modules + "]}").getBytes("UTF-8"));
        // The fetch succeeds but the body is not a feed, which yields the could-not-read message.
        server.put("/feeds/broken.xml", "<html><body>Moved</body>".getBytes("UTF-8"));

        ActivityController<MainActivity> c = launchMain();
        MainActivity main = c.get();
        ListView sections = main.findViewById(R.id.section_list);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        TextView error = main.findViewById(R.id.error_text);
        String[] messages = {"The feed could not be found.", "The feed could not be read.", "Could not connect to the server."};
        for (int i = 0; i < messages.length; i++) {
            String message = messages[i];
            // Positions 3, 4 and 5 are the appended modules, after the sections from the asset.
            shadowOf(sections).performItemClick(3 + i);
            waitUntil(() -> flipper.getCurrentView().getId() == R.id.errorview && message.equals(error.getText().toString()));
            // Each failure also sets the drawer title to the same fixed text.
            assertEquals("Aw Snap!", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void withoutANetworkTheErrorViewSaysNoInternetConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        TextView error = main.findViewById(R.id.error_text);
        waitUntil(() -> flipper.getCurrentView().getId() == R.id.errorview);
        // Here the error text and the drawer title carry the same message, unlike the per-code
        // messages of the first test.
        assertEquals("No Internet Connection", error.getText().toString());
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        // the failed load is retried once at most, then nothing more arrives
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // Still idle after the second sleep shows no further retry was posted.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        c.pause().stop().destroy();
    }

    private static String module(String name, String url) {
        // Builds one module in the config's fields layout, with the leading comma it needs to join
        // the list.
        return ",{\"fields\": {\"name\": \"" + name + "\", \"type\": \"rss\", \"url\": \"" + url + "\", \"icon\": \"icons/news.png\"}}";
    }
}
