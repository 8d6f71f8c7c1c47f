package com.cyvotia.app150662.services;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.config.Settings;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;

/** Lets a test run with other values than assets/app.conf gives, restoring them afterwards. */
abstract class ServiceTestSupport extends AppTestSupport {

    private final Map<String, String> saved = new HashMap<String, String>();

    /** Sets (or, with null, removes) a key in the loaded Settings singleton until the test ends. */
    protected void setting(String key, String value) throws Exception {
        Settings.getInstance().load(RuntimeEnvironment.getApplication());
        Properties properties = properties();
        if (!saved.containsKey(key)) {
            saved.put(key, properties.getProperty(key));
        }
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    @After
    public void restoreSettings() throws Exception {
        Properties properties = properties();
        for (Map.Entry<String, String> e : saved.entrySet()) {
            if (e.getValue() == null) {
                properties.remove(e.getKey());
            } else {
                properties.setProperty(e.getKey(), e.getValue());
            }
        }
    }

    private static Properties properties() throws Exception {
        Field field = Settings.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(Settings.getInstance());
    }
}
