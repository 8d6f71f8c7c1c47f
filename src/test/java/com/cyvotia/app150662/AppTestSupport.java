package com.cyvotia.app150662;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the local stand-in for the app's network peers and waits on the app's own threads. */
public abstract class AppTestSupport {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new File(System.getProperty("user.dir")));
        server.start();
    }

    private Properties savedSettings;

    /**
     * Resets what MainActivity.onDestroy resets, should a test end before destroying it, and the
     * settings a test changed.
     */
    @After
    public void stopSystem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a system that MainActivity.onDestroy already stopped holds a config component not started
        if (SystemManager.getInstance().getConfig().getConfig() != null) {
            SystemManager.getInstance().getDatabase().stop(app);
            SystemManager.getInstance().stop(app);
        }
        if (savedSettings != null) {
            settings().clear();
            settings().putAll(savedSettings);
        }
    }

    /**
     * Sets (or, with null, removes) a key of the loaded assets/app.conf until the test ends, as
     * another release of the app would ship it.
     */
    protected void setting(String key, String value) throws Exception {
        Settings.getInstance().load(RuntimeEnvironment.getApplication());
        if (savedSettings == null) {
            savedSettings = (Properties) settings().clone();
        }
        if (value == null) {
            settings().remove(key);
        } else {
            settings().setProperty(key, value);
        }
    }

    private static Properties settings() throws Exception {
        Field field = Settings.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(Settings.getInstance());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Starts MainActivity as the splash screen hands over to it and waits for the home feed's rows
     * and thumbnails.
     */
    protected static ActivityController<MainActivity> launchMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        waitForHomeFeed(main.get());
        return main;
    }

    /**
     * Waits for MainActivity to list the three items of the sample news feed, the first two with
     * their thumbnails (so no image load is left to answer a destroyed activity). The second
     * thumbnail is 100x75 px, already the thumbnail size, so it is kept as it comes.
     */
    protected static ListView waitForHomeFeed(MainActivity main) throws InterruptedException {
        ListView list = main.findViewById(R.id.feedview);
        waitUntil(() -> list.getChildCount() == 3 && icons(list.getChildAt(0)).endsWith("thumbnail")
                && icons(list.getChildAt(1)).endsWith("thumbnail"));
        return list;
    }

    /** The icons a feed row shows: audio, video, map, thumbnail. */
    protected static String icons(View row) {
        StringBuilder shown = new StringBuilder();
        int[] ids = {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon, R.id.entryIcon};
        String[] names = {"audio", "video", "map", "thumbnail"};
        for (int i = 0; i < ids.length; i++) {
            if (row.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown.append(shown.length() > 0 ? " " : "").append(names[i]);
            }
        }
        return shown.toString();
    }

    /** The config the app ships (assets/config.json), to be changed by a test. */
    protected static JSONObject assetConfig() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json")) {
            return new JSONObject(IoUtils.readToString(in, "UTF-8"));
        }
    }

    /**
     * Stores config as the live config that an earlier start cached in the files dir: the next
     * start reads it instead of asking the host (config.max.life).
     */
    protected static File cacheLiveConfig(JSONObject config) throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
        try (OutputStream out = new FileOutputStream(cache)) {
            out.write(config.toString().getBytes("UTF-8"));
        }
        return cache;
    }
}
