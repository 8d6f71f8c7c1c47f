/*
 * Checks how Settings reads values: a missing switch counts as on, "yes" reads as off, an empty or
 * missing value returns the caller's default, and loading again keeps the values already set.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.config.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    @Test
    public void missingSwitchesCountAsOnAndMissingValuesTakeTheCallersDefault() throws Exception {
        Settings settings = Settings.getInstance();
        setting("flurry.enabled", null);
        setting("ads.enabled", "yes");
        setting("session.url.root", "");
        setting("config.max.life", null);
        assertTrue(settings.getBoolean("flurry.enabled"));
        assertFalse(settings.getBoolean("ads.enabled"));
        // An empty string is treated the same as a missing value.
        assertEquals("/default", settings.getOrDefault("session.url.root", "/default"));
        assertEquals(-1, settings.getLong("config.max.life", -1));
        // loading again keeps what is loaded: app.conf is read once
        settings.load(RuntimeEnvironment.getApplication());
        // The override set above survives the reload, so the value comes from the settings already
        // loaded and not from app.conf.
        assertEquals(-1, settings.getLong("config.max.life", -1));
    }
}
