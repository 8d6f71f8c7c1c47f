/*
 * Checks that MainActivity builds its header from the config and lists the home feed served by the
 * stub server. Each test edits the shipped config.json and stores it with cacheLiveConfig, so the
 * next start reads it instead of asking the host. It then builds MainActivity, inspects the header
 * views and waits for the feed before destroying the activity. The first test also reads back the
 * Entity and Feed rows that were stored. The second restarts in landscape to check that the header
 * hides and the window goes fullscreen.
 */
package com.cyvotia.app150662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.data.DatabaseHolder;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.util.DateFormats;

import java.time.Instant;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * MainActivity styles the header from the config and lists the home module's feed.
 * Native graphics: the legacy Bitmap.compress writes no real PNG, so the thumbnails that the image
 * cache keeps on disk would not decode on the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFeedTest extends AppTestSupport {

    @Test
    public void homeFeedIsListedUnderTheConfiguredHeader() throws Exception {
        JSONObject config = assetConfig();
        config.getJSONObject("application").put("display_name", "Harbour Daily");
        JSONObject colours = config.getJSONObject("configuration");
        // The channels are given as decimal strings. The header background must come out as
        // Color.rgb(150, 20, 20), so each string is read as one 0–255 channel.
        colours.put("header_bg_red", "150").put("header_bg_green", "20").put("header_bg_blue", "20");
        cacheLiveConfig(config);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView title = main.get().findViewById(R.id.titletext);
        assertEquals("Harbour Daily", title.getText().toString());
        assertEquals(Color.rgb(150, 20, 20), ((ColorDrawable) title.getBackground()).getColor());
        // With no header_image in this config, the header shows the text title and the image view
        // is gone.
        assertEquals(View.GONE, main.get().findViewById(R.id.titleimage).getVisibility());

        ListView list = waitForHomeFeed(main.get());
        View ferry = list.getChildAt(0);
        assertEquals("New ferry line opens", text(ferry, R.id.entryTitle));
        assertEquals(Color.rgb(33, 33, 33), ((TextView) ferry.findViewById(R.id.entryTitle)).getCurrentTextColor());
        assertEquals("The morning ferry now stops at the north pier.", text(ferry, R.id.entryDescription));
        assertEquals("Ann Keeper", text(ferry, R.id.authorName));
        // Formatting the instant with DateFormats.dateTimeFormat, rather than writing out the
        // expected text, keeps this check valid whatever zone and locale that formatter uses.
        assertEquals(DateFormats.dateTimeFormat.format(Date.from(Instant.parse("2026-12-15T08:30:00Z"))),
                text(ferry, R.id.pubDate));
        // icons names the visible icons in the fixed order audio, video, map, thumbnail. So the
        // first row shows a place and a thumbnail, the second audio and a thumbnail, and the third
        // only video.
        assertEquals("map thumbnail", icons(ferry));
        assertEquals("audio thumbnail", icons(list.getChildAt(1)));
        assertEquals("video", icons(list.getChildAt(2)));

        // stored through ORMLite in the tables of db_create.xml
        assertEquals(3, DatabaseHolder.getInstance().getHelper(main.get()).getDao(Entity.class).countOf());
        // The DAO's queryForAll result is cast to Feed, and only its first element is checked.
        Feed feed = (Feed) DatabaseHolder.getInstance().getHelper(main.get()).getDao(Feed.class).queryForAll().get(0);
        assertEquals("Harbour Town News", feed.getTitle());
        main.pause().stop().destroy();
    }

    @Test
    public void headerImageReplacesTheTitleAndLandscapeHidesTheHeader() throws Exception {
        JSONObject config = assetConfig();
        // A header_image URL makes the header show that image and hide the text title.
        config.getJSONObject("configuration").put("header_image", "http://127.0.0.1:18080/images/story1.png");
        cacheLiveConfig(config);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.titleimage).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.titletext).getVisibility());
        waitForHomeFeed(main.get());
        main.pause().stop().destroy();

        // The "+" adds the land qualifier to the current configuration, so the next activity is
        // built in landscape. There both header views are gone and the window carries
        // FLAG_FULLSCREEN.
        RuntimeEnvironment.setQualifiers("+land");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, main.get().findViewById(R.id.titleimage).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.titletext).getVisibility());
        assertNotEquals(0, main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        waitForHomeFeed(main.get());
        main.pause().stop().destroy();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
