/*
 * Checks the launch path from SplashActivity to MainActivity in two configurations. With the
 * shipped config, the splash shows its content, preloads the news feed and hands over within a
 * time window. With splash_url removed from a cached live config, it starts MainActivity at once
 * and shows nothing. Both tests then build MainActivity from the intent the splash started and
 * wait for the home feed.
 */
package com.cyvotia.app150662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher starts SplashActivity, which hands over to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    /**
     * Home feed URL. The feed component must already hold this feed when the splash hands over.
     */
    private static final String NEWS = "http://127.0.0.1:18080/feeds/news.xml";

    @Test
    public void splashShowsWhileTheHomeFeedPreloadsThenHandsOverToMain() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One child under the content root means the splash view was attached.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        Intent next = waitForStartedActivity(splash);
        // Wall-clock time from before setup until the started intent is seen. waitUntil polls
        // every 20 ms, so the figure can run slightly past the real handover.
        long shown = System.currentTimeMillis() - start;
        // handed over on the loaded feed: after splash.min.ms, before splash.max.ms
        assertTrue("shown " + shown + " ms", shown >= 1000 && shown < 5000);
        assertNotNull(SystemManager.getInstance().getFeed().getFeed().findFeed(NEWS));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitForHomeFeed(main.get());
        main.pause().stop().destroy();
    }

    @Test
    public void withoutSplashUrlSplashGoesStraightToMain() throws Exception {
        JSONObject config = assetConfig();
        config.getJSONObject("application").remove("splash_url");
        cacheLiveConfig(config);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No waiting here, because the handover happens during setup. The intent is therefore
        // present at once, and the content root stays empty.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitForHomeFeed(main.get());
        main.pause().stop().destroy();
    }
}
