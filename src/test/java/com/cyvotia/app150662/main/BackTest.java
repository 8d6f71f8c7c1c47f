/*
 * Drives MainActivity with real back key presses to check the back sequence and what happens to a
 * load that completes after back has closed the activity. Back first closes the sections drawer
 * and returns to the previous section, and a press with nothing left to undo finishes the
 * activity. The second test keeps the thumbnail request waiting on a locked lock, so the image
 * load is still pending when back is pressed.
 */
package com.cyvotia.app150662.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BackTest extends AppTestSupport {

    @Test
    public void backClosesTheDrawerAndReturnsToThePreviousSectionThenFinishes() throws Exception {
        ActivityController<MainActivity> c = launchMain();
        MainActivity main = c.get();
        ListView feed = main.findViewById(R.id.feedview);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        TextView title = main.findViewById(R.id.slider_text);

        // Row 1 of the section list is Photos, shown in the album view.
        shadowOf((ListView) main.findViewById(R.id.section_list)).performItemClick(1);
        waitUntil(() -> flipper.getCurrentView().getId() == R.id.albumview && "Photos".equals(title.getText().toString()));

        // The sections item opens the drawer; idling a second lets it finish opening.
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpened());
        pressBack(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isOpened());
        // That single press both closed the drawer and went back to the News feed.
        waitUntil(() -> flipper.getCurrentView() == feed && "News".equals(title.getText().toString()));
        assertFalse(main.isFinishing());

        pressBack(main);
        // With no earlier section left, back finishes the activity.
        assertTrue(main.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void aThumbnailArrivingAfterBackClosedTheAppIsDropped() throws Exception {
        ReentrantLock thumbnail = new ReentrantLock();
        // Locked by the test thread, so the request for the thumbnail path waits on it, which
        // hasQueuedThreads reveals.
        thumbnail.lock();
        server.held.put("/images/story1_thumb.png", thumbnail);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ListView feed = main.findViewById(R.id.feedview);
        try {
            waitUntil(() -> feed.getChildCount() == 3 && thumbnail.hasQueuedThreads()); // asked for, not answered
            pressBack(main);
            assertTrue(main.isFinishing());
            // The activity is destroyed while the thumbnail request is still waiting.
            c.pause().stop().destroy();
        } finally {
            // Unlocking in finally releases the waiting request even when an assertion fails.
            thumbnail.unlock();
        }
        // the loader's completion (BitmapCallback's 10004) reaches the destroyed activity
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds until message 10004 is queued on the destroyed activity's
        // handler.
        while (!main.getHandler().hasMessages(10004)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Running the late message on the destroyed activity must not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both down and up are sent, as a real key press delivers them.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
