/*
 * Publishes a five-item feed once for the class, each item built to hit one rule of the entry
 * page, and opens each row to check what the page loads or starts. In document order, which is
 * also newest first, the rows are a youtube.com link, a geo-only entry, a linkless notice, content
 * with a script, and an enclosure with no content; openRow(n) relies on the list keeping that
 * order. The routing test builds a UrlRoutingClient with four recording handlers and needs no
 * activity.
 */
package com.cyvotia.app150662.entry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MapViewActivity;
import com.cyvotia.app150662.activity.WebViewActivity;
import com.cyvotia.app150662.web.UrlRoutingClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Link routing, and entries the page hands on (YouTube, geo without content) or shows without a link, script or content. */
@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest extends EntryTestSupport {

    { rows = 5; }

    /**
     * Runs before any test of the class, so every row opened here comes from this feed.
     */
    @BeforeClass
    public static void publishFeed() throws Exception {
        // Template arguments: title, an optional link element, the guid's file name, the pubDate
        // day, and the item's extra elements.
        String item = "<item><title>%s</title>%s<guid>http://127.0.0.1:18080/news/%s.html</guid>"
                + "<pubDate>%s Dec 2026 10:00:00 +0000</pubDate>%s</item>";
        // The geo namespace is declared so the Lighthouse item's geo:lat and geo:long are read as
        // coordinates.
        server.put("/feeds/news.xml", ("<rss version='2.0' xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'>"
                + "<channel><title>Harbour</title><link>http://127.0.0.1:18080/</link>"
                + String.format(item, "Regatta replay", "<link>http://www.youtube.com/watch?v=regatta</link>", "replay",
                        "Wed, 16", "<description>Watch it again.</description>")
                + String.format(item, "Lighthouse", "<link>http://127.0.0.1:18080/news/light.html</link>", "light",
                        "Tue, 15", "<geo:lat>54.5</geo:lat><geo:long>10.2</geo:long>")
                + String.format(item, "Harbour notice", "", "notice",
                        "Mon, 14", "<description>Details at http://harbour.example.org/notice today.</description>")
                + String.format(item, "Tide table", "", "tides", "Sun, 13", "<description><![CDATA[<p>High water at six.</p>"
                        + "<script src='http://127.0.0.1:18080/tides.js'></script>]]></description>")
                + String.format(item, "Harbour radio", "", "radio", "Sat, 12",
                        "<enclosure url='http://127.0.0.1:18080/media/regatta.mp4' length='1925' type='video/mp4'/>")
                + "</channel></rss>").getBytes("UTF-8"));
    }

    @Test
    public void routingClientSendsEachSchemeToItsHandlerWithTheUrlUntouched() {
        List<String> seen = new ArrayList<>();
        // Handlers go in audio, video, map, other order; each records its kind with the URL it
        // received.
        UrlRoutingClient client = new UrlRoutingClient(url -> seen.add("audio " + url), url -> seen.add("video " + url),
                url -> seen.add("map " + url), url -> seen.add("other " + url));
        // Cases cover a leading space, mixed and upper-case schemes, a scheme name appearing later
        // in the URL, and a non-http scheme.
        for (String url : new String[] {"playaudio://x", " PlayVideo://y", "SHOWMAP://z", "http://a/playaudio://", "mailto:a@b"}) {
            // Every URL is claimed, including those passed to the other handler.
            assertTrue(client.shouldOverrideUrlLoading(null, url));
        }
        assertEquals("[audio playaudio://x, video  PlayVideo://y, map SHOWMAP://z, other http://a/playaudio://, other mailto:a@b]",
                seen.toString());
    }

    @Test
    public void youtubeEntryOpensAViewIntentAndGeoEntryWithoutContentOpensTheMap() throws Exception {
        installBrowser();
        WebViewActivity replay = openRow(0);
        // The page starts this intent for a result instead of loading HTML, which the null html
        // then confirms.
        IntentForResult youtube = shadowOf(replay).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW + " http://www.youtube.com/watch?v=regatta",
                youtube.intent.getAction() + " " + youtube.intent.getDataString());
        assertNull(html(replay));
        // Once the view intent returns its result, the page finishes.
        shadowOf(replay).receiveResult(youtube.intent, Activity.RESULT_OK, null);
        assertTrue(replay.isFinishing());

        WebViewActivity light = openRow(1);
        // This item has coordinates but no description or content, so the page opens the map
        // directly, for a result.
        IntentForResult map = shadowOf(light).getNextStartedActivityForResult();
        assertEquals(MapViewActivity.class.getName(), map.intent.getComponent().getClassName());
        // The request code 9000 is checked together with the extras in one string.
        assertEquals("9000 54.5 10.2 Lighthouse", map.requestCode + " " + map.intent.getStringExtra("lat") + " "
                + map.intent.getStringExtra("long") + " " + map.intent.getStringExtra("caption"));
        assertNull(html(light));
    }

    @Test
    public void entryWithoutLinkShowsLinkifiedContentAndDisablesItsMenu() throws Exception {
        // The notice has a guid but no link element; the plain URL in its description is turned
        // into an anchor.
        WebViewActivity notice = openRow(2);
        assertTrue(html(notice).contains("<a href=\"http://harbour.example.org/notice\">http://harbour.example.org/notice</a>"));
        notice.openOptionsMenu();
        Menu menu = shadowOf(notice).getOptionsMenu();
        // Share and open-link are both disabled because the entry has no link, though it has a
        // guid.
        assertFalse(menu.findItem(R.id.mnu_share).isEnabled() || menu.findItem(R.id.mnu_link).isEnabled());
    }

    @Test
    public void contentShowsWithoutItsScriptsAndAnEntryWithoutContentStillShows() throws Exception {
        // The CDATA description holds a paragraph and a script tag; the text stays and the script
        // with its src is dropped.
        String tides = html(openRow(3));
        assertTrue(tides.contains("High water at six.") && !tides.contains("tides.js"));
        WebViewActivity radio = openRow(4);
        // An item with neither description nor link still gets a page that stays open.
        assertFalse(radio.isFinishing());
        // Its header is built from the title and the video enclosure alone.
        assertTrue(html(radio).contains("<p id='cyvotia-header-title'>Harbour radio</p>") && html(radio).contains("href='playvideo://"));
    }
}
