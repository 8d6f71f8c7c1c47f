/*
 * Drives the video player end to end under Robolectric, then checks its buffering rule on its own.
 * The first test goes from the feed list through an entry page to the player. It steers playback
 * by setting the buffer figure the shadowed VideoView reports and by calling the listeners the
 * player registered on that view. The second test builds the player's listeners itself and hands
 * them buffer figures directly. BufferingVideoView keeps its figure in one static field for every
 * VideoView, so a test must set it before the player first reads it.
 */
package com.cyvotia.app150662.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerTest.BufferingVideoView.class)
public class VideoPlayerTest extends AppTestSupport {

    /** Robolectric's VideoView has no player behind it; this one reports the buffer a device's would. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * Static so one value serves every shadowed VideoView; volatile so a value set on the test
         * thread is seen by whichever thread polls getBufferPercentage.
         */
        static volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }
    }

    @Test
    public void videoButtonPlaysTheEntrysVideo() throws Exception {
        // The field outlives each test, so it is reset before the player starts reading it.
        BufferingVideoView.buffered = 0;
        ActivityController<MainActivity> main = launchMain();
        // Clicking the third row starts WebViewActivity; its intent is taken as the next started
        // activity and built into the entry below.
        shadowOf((ListView) main.get().findViewById(R.id.feedview)).performItemClick(2);
        ActivityController<WebViewActivity> entry = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        WebView web = entry.get().findViewById(R.id.feed_entry_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
        ActivityController<VideoViewActivityNew> video = Robolectric.buildActivity(VideoViewActivityNew.class,
                shadowOf(entry.get()).getNextStartedActivity()).setup();
        VideoViewActivityNew player = video.get();
        VideoView view = player.findViewById(R.id.video_surface);
        BufferingVideoView device = (BufferingVideoView) shadowOf(view);
        assertEquals("http://127.0.0.1:18080/media/regatta.mp4", device.getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The progress dialog is already up before the video is prepared.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        device.setDuration(20000);
        // Preparing with a 20000 ms duration gives the seek bar the range the seek below relies
        // on.
        device.getOnPreparedListener().onPrepared(null);
        BufferingVideoView.buffered = 5;
        // The message shows the buffer as a share of the threshold of 10: 5 of 10 reads 50%, and
        // playback waits.
        waitUntil(() -> "Buffering... 50%".equals(String.valueOf(shadowOf(dialog).getMessage())));
        assertTrue(dialog.isShowing());
        assertFalse(view.isPlaying());
        // 11 passes the threshold, so the dialog closes and playback starts with the pause icon
        // shown.
        BufferingVideoView.buffered = 11;
        waitUntil(() -> !dialog.isShowing());
        ImageButton play = player.findViewById(R.id.btn_video_play);
        assertTrue(view.isPlaying());
        assertIcon(R.drawable.pause_icon, play);

        play.performClick();
        assertFalse(view.isPlaying());
        assertIcon(R.drawable.play_icon, play);
        play.performClick();
        assertTrue(view.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.video_progress);
        // Touching the middle of the bar seeks to half the 20000 ms duration, so the position is
        // 10000 within a second.
        float middle = seekBar.getWidth() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, middle, 5, 0));
        assertEquals(10000, view.getCurrentPosition(), 1000);

        View controls = player.findViewById(R.id.video_controls);
        waitUntil(() -> controls.getVisibility() == View.INVISIBLE); // 5 s after the last touch
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper runs the work the touch posted before the controls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Completion rewinds to 0 and switches the button back to the play icon.
        device.getOnCompletionListener().onCompletion(null);
        assertEquals(0, view.getCurrentPosition());
        assertIcon(R.drawable.play_icon, play);

        // An error shows an alert whose text is the player's video error message.
        device.getOnErrorListener().onError(null, 1, 0);
        assertEquals(player.getText(R.string.video_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The back button finishes the player; the controllers are then torn down from the newest
        // activity to the oldest.
        player.findViewById(R.id.btn_video_back).performClick();
        assertTrue(player.isFinishing());
        video.pause().stop().destroy();
        entry.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void playbackStartsOnceTheBufferPassesTenOrAtOnceWithoutAThreshold() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started so the player can read its buffer threshold from the config; it is stopped again
        // in the finally block.
        SystemManager.getInstance().getConfig().start(app);
        // Every controller built goes into this list so the finally block can tear each one down
        // even when an assertion fails.
        List<ActivityController<VideoViewActivityNew>> players = new ArrayList<>();
        try {
            VideoViewActivityNew player = openPlayer(players); // video.buffer.percent is 10
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            // Built on the player and its dialog, so buffer figures reach the listener without
            // polling the VideoView.
            VideoProgressListener progress = progressOf(player, dialog);
            // A buffer equal to the threshold of 10 fills the dialog to 100% but playback still
            // waits.
            progress.onBufferUpdate(10);
            // Idling lets anything the listener posted to the main looper run before the dialog is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Buffering... 100%", shadowOf(dialog).getMessage().toString());
            assertFalse(player.videoView.isPlaying());
            // 10.5 is past the threshold, so the dialog closes and the video plays.
            progress.onBufferUpdate(10.5f);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(player.videoView.isPlaying());

            player = openPlayer(players);
            // With a threshold of 0, a buffer of 0 starts playback at once.
            player.bufferPercent = 0; // as when video.buffer.percent is 0 or unset
            progressOf(player, (ProgressDialog) ShadowDialog.getLatestDialog()).onBufferUpdate(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.videoView.isPlaying());
        } finally {
            players.forEach(player -> player.pause().stop().destroy());
            SystemManager.getInstance().stop(app);
        }
    }

    /**
     * Builds and sets up a player for the regatta address, keeps its controller in players for
     * teardown and returns the activity just added.
     */
    private static VideoViewActivityNew openPlayer(List<ActivityController<VideoViewActivityNew>> players) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivityNew.class)
                .putExtra("url", "http://127.0.0.1:18080/media/regatta.mp4");
        players.add(Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup());
        return players.get(players.size() - 1).get();
    }

    /**
     * Wires a progress listener around a prepared listener that holds the player's seek bar and
     * the given dialog.
     */
    private static VideoProgressListener progressOf(VideoViewActivityNew player, ProgressDialog dialog) {
        return new VideoProgressListener(new VideoPreparedListener(player,
                (SeekBar) player.findViewById(R.id.video_progress), dialog), player.videoView);
    }

    private static void assertIcon(int drawable, ImageButton button) {
        // Compares the resource the button's drawable was created from, which Robolectric's shadow
        // records.
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
