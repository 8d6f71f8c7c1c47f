/*
 * Checks that refreshing the main screen's current section reloads it from the stub feed server.
 * Each test launches MainActivity, puts a changed feed on the server and starts a refresh, either
 * from the options menu or from the drawer handle's arrow. It then waits for the list, the grid or
 * the status text to show the new data. The offline test instead checks that a dialog appears and
 * the list is left alone. Since the tests change the feeds served to every test, the @After method
 * puts the sample news and album feeds back.
 */
package com.cyvotia.app150662.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.feed.components.Entity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends AppTestSupport {

    /**
     * Sample album feed. It is read both to restore the served album and to build a patched copy
     * with one more image.
     */
    private static final File ALBUM = new File("stubs/data/feeds/album.xml");
    /**
     * URL of a sample news item that the first test drops from the served feed, used to look up
     * that item's stored row.
     */
    private static final String REGATTA = "http://127.0.0.1:18080/news/regatta.html";

    /**
     * Runs after every test. Without it, a later test would load "Harbour fair", "Night market" or
     * the extra album image left from this one.
     */
    @After
    public void servePlainNews() throws Exception {
        server.put("/feeds/news.xml", newsWith(null, null).getBytes("UTF-8"));
        server.put("/feeds/album.xml", Files.readAllBytes(ALBUM.toPath()));
    }

    @Test
    public void menuAndArrowReloadTheSectionAddingNewItemsAndDroppingGoneOnes() throws Exception {
        ActivityController<MainActivity> c = launchMain();
        MainActivity main = c.get();
        ListView list = main.findViewById(R.id.feedview);
        // Records every text the status line shows, so the short-lived progress steps can still be
        // checked once the refresh is over.
        List<String> shown = new ArrayList<String>();
        ((TextView) main.findViewById(R.id.slider_text)).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) { }
        });

        // Adds "Harbour fair" on top and removes the Regatta item. With (?s), the lazy .*? can
        // cross line breaks, and it stops at the first </item> after the Regatta title, so only
        // that one item goes.
        server.put("/feeds/news.xml", newsWith("Harbour fair", "fair").replaceFirst("(?s)<item>\\s*<title>Regatta.*?</item>", "").getBytes("UTF-8"));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Waiting for the status text to return to "News" as well as for the new title makes sure
        // the refresh has finished, not just started.
        waitUntil(() -> titles(list).contains("Harbour fair") && shown.get(shown.size() - 1).equals("News"));
        // The new item comes first, Regatta is gone and the other two sample items remain, so
        // there are still three titles.
        assertEquals(List.of("Harbour fair", "New ferry line opens", "Mayor's weekly address"), titles(list));
        // The dropped item is not deleted from the Entity table: its row stays, with status 1.
        try (Cursor old = SystemManager.getInstance().getDatabase().getDbHelper().getReadableDatabase()
                .rawQuery("SELECT status FROM Entity WHERE url = ?", new String[] {REGATTA})) {
            assertTrue(old.moveToFirst());
            assertEquals(1, old.getInt(0));
        }
        // The list is the failure message, so a failing run shows which progress texts did appear.
        assertTrue(shown.toString(), shown.containsAll(List.of("Updating...25%", "Updating...100%")));

        // This feed keeps Regatta and adds "Night market", so only the arrow's refresh can make
        // that title appear.
        server.put("/feeds/news.xml", newsWith("Night market", "market").getBytes("UTF-8"));
        touchArrow(main);
        waitUntil(() -> titles(list).contains("Night market"));
        // Runs the activity through its teardown so nothing it started outlives the test.
        c.pause().stop().destroy();
    }

    @Test
    public void refreshingAnAlbumSectionReloadsItsGrid() throws Exception {
        ActivityController<MainActivity> c = launchMain();
        MainActivity main = c.get();
        GridView grid = main.findViewById(R.id.albumview);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        shadowOf((ListView) main.findViewById(R.id.section_list)).performItemClick(1);
        // Tapping row 1 opens the album section. The sample album feed has two images, so the grid
        // is ready once its adapter reports 2.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        String album = new String(Files.readAllBytes(ALBUM.toPath()), "UTF-8");
        // Puts a "Fog" image in front of the first item, so a working refresh grows the grid from
        // 2 to 3.
        server.put("/feeds/album.xml", album.replaceFirst("<item>", "<item><title>Fog</title><guid>http://127.0.0.1:18080/images/fog.png</guid></item><item>")
                .getBytes("UTF-8"));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // After the refresh, the album grid is still the view shown in the flipper; it does not
        // switch back to the list.
        assertEquals(grid, flipper.getCurrentView());
        c.pause().stop().destroy();
    }

    @Test
    public void offlineRefreshShowsTheDialogAndReloadsNothing() throws Exception {
        ActivityController<MainActivity> c = launchMain();
        MainActivity main = c.get();
        ListView list = main.findViewById(R.id.feedview);

        server.put("/feeds/news.xml", newsWith("Harbour fair", "fair").getBytes("UTF-8"));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Runs the work posted to the main thread so the dialog has been shown before its message
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The sleep and second idle give any background reload the chance to post its result. The
        // count of 3 is the sample feed without "Harbour fair", so nothing was reloaded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        // The refresh arrow stays visible after the failed attempt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
        c.pause().stop().destroy();
    }

    /** The sample news feed with one more item on top. */
    private static String newsWith(String title, String slug) throws Exception {
        String news = new String(Files.readAllBytes(new File("stubs/data/feeds/news.xml").toPath()), "UTF-8");
        return title == null ? news : news.replaceFirst("<item>", "<item><title>" + title + "</title><guid>http://127.0.0.1:18080/news/" + slug
                + ".html</guid><pubDate>Wed, 16 Dec 2026 09:00:00 +0000</pubDate></item>\n<item>");
    }

    /**
     * Casts each adapter item to Entity, so it works only on a list whose adapter holds entities.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((Entity) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Touches the screen on the refresh arrow of the drawer handle. */
    private static void touchArrow(MainActivity main) {
        Rect arrow = new Rect();
        // The arrow's visible rectangle in window coordinates; its centre is where the touch
        // lands.
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(arrow);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, with no following UP, and the test still expects the
        // refresh. The same uptime is used as both down time and event time.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arrow.centerX(), arrow.centerY(), 0);
        main.dispatchTouchEvent(down);
        // Returns the pooled event once it has been dispatched.
        down.recycle();
    }
}
