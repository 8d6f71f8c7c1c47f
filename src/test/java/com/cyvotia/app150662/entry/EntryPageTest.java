/*
 * Drives entry pages opened from the sample feed's rows: each test taps a row of MainActivity's
 * list, then inspects the HTML the WebViewActivity loaded and the intents it starts. Links are
 * tapped by calling the web view client's shouldOverrideUrlLoading directly, and started
 * activities are read back from the shadow in the order they were started. Tests that expect an
 * external viewer call installBrowser first, because without a matching activity the page shows an
 * error dialog instead of starting anything. A test that builds its own MainActivity stores it in
 * main so the shared cleanup destroys it after the test.
 */
package com.cyvotia.app150662.entry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.FeedLaunchActivity;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.MapViewActivity;
import com.cyvotia.app150662.activity.VideoViewActivityNew;
import com.cyvotia.app150662.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** On the sample feed: the entry page, its menu, FeedLaunchActivity; then back and links no app opens. */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest extends EntryTestSupport {

    /**
     * The first item's guid, which the page also shares, opens from its menu and is matched
     * against when FeedLaunchActivity is given it as the id.
     */
    static final String FERRY = "http://127.0.0.1:18080/news/ferry.html";
    /**
     * The link inside the first entry's content; a tap must hand this URL unchanged to an
     * ACTION_VIEW intent.
     */
    static final String TIMETABLE = "http://127.0.0.1:18080/news/timetable.html";

    @Test
    public void tappingARowShowsTheEntryAndRoutesItsLinks() throws Exception {
        // Without a browser, tapping TIMETABLE would show the no-application dialog instead of
        // starting a view intent, as withoutAnAppForTheLinkTheErrorDialogShows checks.
        installBrowser();
        WebViewActivity ferry = openRow(0);
        String html = html(ferry);
        assertTrue(html.startsWith("<style>/* Entry page style")); // main.css, then the module's snippets
        assertTrue(html.contains("<style>p { line-height: 1.4em; }</style><script>document.documentElement"));
        // The header is title, author and date in that order; the date is the same instant
        // FeedParserTest reads as 08:30 UTC, and the showmap link follows because this item
        // carries coordinates.
        assertTrue(html.contains("<p id='cyvotia-header-title'>New ferry line opens</p>"
                + "<p id='cyvotia-header-author'>Ann Keeper</p><p id='cyvotia-header-date'>15 Dec 2026 8:30 AM</p>"
                + "<a href='showmap://this-does-not-matter'"));
        // This item must get no play link of either kind.
        assertFalse(html.contains("href='playaudio") || html.contains("href='playvideo"));
        assertTrue(html.contains("<a href=\"" + TIMETABLE + "\">the harbour office</a>"));

        // True means the page handled the tap by starting an intent, so the web view must not load
        // the URL itself.
        assertTrue(tapLink(ferry, TIMETABLE));
        Intent view = shadowOf(ferry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + TIMETABLE, view.getAction() + " " + view.getDataString());
        // The showmap URL's host is ignored; the map intent is built from the entry's own
        // coordinates and title, as the extras below show.
        tapLink(ferry, "showmap://this-does-not-matter");
        Intent map = shadowOf(ferry).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // lat, long and caption travel as strings, so they are joined with spaces for a single
        // comparison.
        assertEquals("54.3233 10.1394 New ferry line opens",
                map.getStringExtra("lat") + " " + map.getStringExtra("long") + " " + map.getStringExtra("caption"));

        // The third item has a video enclosure, so its page offers playvideo and no showmap link.
        WebViewActivity regatta = openRow(2);
        assertTrue(html(regatta).contains("<a href='playvideo://") && !html(regatta).contains("href='showmap"));
        tapLink(regatta, "playvideo://this-does-not-matter");
        Intent video = shadowOf(regatta).getNextStartedActivity();
        // The video URL comes from the entry's enclosure, not from the tapped playvideo URL.
        assertEquals(VideoViewActivityNew.class.getName() + " http://127.0.0.1:18080/media/regatta.mp4",
                video.getComponent().getClassName() + " " + video.getStringExtra("url"));
    }

    @Test
    public void entryMenuSharesAndOpensTheLink() throws Exception {
        installBrowser();
        WebViewActivity ferry = openRow(0);
        // Opening the options menu lets the activity build it, so the shadow can hand back the
        // menu with each item's enabled state.
        ferry.openOptionsMenu();
        Menu menu = shadowOf(ferry).getOptionsMenu();
        assertTrue(menu.findItem(R.id.mnu_share).isEnabled() && menu.findItem(R.id.mnu_link).isEnabled());

        // Share starts a chooser whose wrapped ACTION_SEND intent carries title, link and a
        // signature line separated by newlines.
        shadowOf(ferry).clickMenuItem(R.id.mnu_share);
        Intent chooser = shadowOf(ferry).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("New ferry line opens\n" + FERRY + "\n\nShared from Cyvotia News", send.getStringExtra(Intent.EXTRA_TEXT));

        // Open-link starts a view intent for the entry's link, which for this item is the same URL
        // as its guid.
        shadowOf(ferry).clickMenuItem(R.id.mnu_link);
        assertEquals(FERRY, shadowOf(ferry).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedLaunchLoadsTheFeedAndOpensTheEntryNamedById() throws Exception {
        // The launcher gets the feed to load and the id of the entry to show; this id equals the
        // first entry's URL.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/feeds/news.xml").putExtra("id", FERRY);
        FeedLaunchActivity launcher = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
        // The entry page is started only after the feed has loaded, so the test waits for the
        // started intent; the launcher then finishes itself.
        Intent next = waitForStartedActivity(launcher);
        assertTrue(launcher.isFinishing());
        // The entry page is handed the entry's URL under entry_url, not the feed URL.
        assertEquals(FERRY, next.getStringExtra("entry_url"));
        WebViewActivity ferry = open(next);
        assertTrue(html(ferry).contains("New ferry line opens"));

        ferry.onBackPressed(); // to MainActivity, which the test closes, stopping the system
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(ferry).getNextStartedActivity()).setup();
    }

    @Test
    public void withoutAnAppForTheLinkTheErrorDialogShows() throws Exception {
        // This test installs no browser, so no activity resolves the http link.
        WebViewActivity ferry = openRow(0);
        tapLink(ferry, TIMETABLE);
        // Nothing is started; the page shows an alert instead.
        assertNull(shadowOf(ferry).getNextStartedActivity());
        assertEquals("No application can open this link", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The open-link menu item fails the same way, but its message also names the URL.
        shadowOf(ferry).clickMenuItem(R.id.mnu_link);
        assertNull(shadowOf(ferry).getNextStartedActivity());
        assertEquals("No application can open this link: " + FERRY, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void backLeadsToMainUnlessASectionOpenedTheEntry() throws Exception {
        // Only the row tap's intent is kept; copies of it open fresh pages with and without a
        // section extra.
        Intent tap = openRow(0).getIntent();
        // With a section extra, back only finishes the page and starts no activity.
        WebViewActivity page = open(new Intent(tap).putExtra("section", "News"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        page = open(new Intent(tap)); // a row's tap names no section: back starts MainActivity
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_NO_ANIMATION is checked as a single bit because other flags may be set as
        // well.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }
}
