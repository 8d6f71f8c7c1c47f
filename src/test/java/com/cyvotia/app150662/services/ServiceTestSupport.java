package com.cyvotia.app150662.services;

import android.widget.ListView;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.config.Settings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity; lets a test run with other settings than assets/app.conf, restoring them. */
abstract class ServiceTestSupport extends AppTestSupport {

    /** Launches MainActivity and waits for the home feed's three rows. */
    protected static ActivityController<MainActivity> launchMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = main.get().findViewById(R.id.feedview);
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 3);
        return main;
    }

    /** Writes files/config.json as an earlier start caches the live config, with a text replaced. */
    protected static File cacheConfig(String text, String replacement) throws IOException {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
        String config = new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), "UTF-8");
        Files.write(cache.toPath(), config.replace(text, replacement).getBytes("UTF-8"));
        return cache;
    }

    private Properties saved;

    /** Sets (or, with null, removes) a key in the loaded Settings singleton until the test ends. */
    protected void setting(String key, String value) throws Exception {
        Settings.getInstance().load(RuntimeEnvironment.getApplication());
        Properties properties = properties();
        if (saved == null) {
            saved = (Properties) properties.clone();
        }
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    @After
    public void restoreSettings() throws Exception {
        if (saved != null) {
            properties().clear();
            properties().putAll(saved);
        }
    }

    private static Properties properties() throws Exception {
        Field field = Settings.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(Settings.getInstance());
    }
}
