/*
 * Checks where the app gets its live config: the stub host, the cached config.json in the files
 * folder, or the bundled asset. server.configCalls records the build id of each config request.
 * loadConfigWithCached writes a config with a marker name as the cache, back-dates the file,
 * starts the config component and reads the name back, so the name shows which source was used.
 * The stop calls in finally reset the component and SystemManager between loads.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.MainActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCalls() {
        // Calls left over from an earlier test would throw off the size checks.
        server.configCalls.clear();
    }

    @Test
    public void configComesFromTheHostAndIsCachedForTheNextStart() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        assertEquals("Cyvotia News", ((TextView) main.get().findViewById(R.id.titletext)).getText().toString());
        main.pause().stop().destroy();
        // One call, asking for build "1".
        assertEquals(Arrays.asList("1"), server.configCalls);
        // The downloaded config is written to config.json in the files folder.
        assertTrue(new File(app.getFilesDir(), "config.json").length() > 0);

        // The second start finds the fresh cache and makes no new request.
        launchMain().pause().stop().destroy();
        assertEquals(1, server.configCalls.size());
    }

    /** Starts the config component as SplashActivity does and answers the app's name. */
    private String loadConfigWithCached(String name, long ageMinutes) throws Exception {
        JSONObject config = assetConfig();
        config.getJSONObject("application").put("display_name", name);
        File cache = cacheLiveConfig(config);
        // The age is given in minutes: 59 makes the file 3,540,000 ms old and 61 makes it
        // 3,660,000 ms old.
        cache.setLastModified(System.currentTimeMillis() - ageMinutes * 60000);
        try {
            SystemManager.getInstance().getConfig().start(app);
            return SystemManager.getInstance().getConfig().getConfig().getName();
        } finally {
            SystemManager.getInstance().getConfig().stop(app);
            SystemManager.getInstance().stop(app);
        }
    }

    @Test
    public void cachedConfigIsUsedOnlyWhileYoungerThanMaxLife() throws Exception {
        // A 59-minute-old cache is used and a 61-minute-old one is refetched, so the configured
        // max life is at least 59 minutes and under 61.
        assertEquals("Cached News", loadConfigWithCached("Cached News", 59));
        assertEquals(0, server.configCalls.size());
        assertEquals("Cyvotia News", loadConfigWithCached("Cached News", 61));
        assertEquals(1, server.configCalls.size());
        // without a max life (default -1) the host is always asked
        setting("config.max.life", null);
        assertEquals("Cyvotia News", loadConfigWithCached("Cached News", 0));
        assertEquals(2, server.configCalls.size());
    }

    @Test
    public void failedDownloadFallsBackToTheBundledAsset() throws Exception {
        // The stub only counts config calls on the path it read from app.conf, so this path gets a
        // 404. The 61-minute-old cache is already too old, which leaves the bundled asset name.
        setting("config.url.root", "/no/such/config/?build=");
        assertEquals("Cyvotia News", loadConfigWithCached("Stale News", 61));
        assertEquals(0, server.configCalls.size());
    }
}
