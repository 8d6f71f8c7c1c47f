/*
 * Plays the audio enclosure of the sample entry in row 1 through the entry page's audio bar. A
 * Robolectric MediaPlayer shadow stands in for playback, and the app's AudioService runs in the
 * same process. The @Before method sends bind requests for the service intent to a real service's
 * binder and records every shadow player created. tapPlayAudio opens the page, lets the connection
 * arrive and taps the playaudio link, which each test then builds on. The first test goes through
 * play, buffering, seeking, the notification, pause and resume, closing and leaving the page; the
 * second makes the stream fail.
 */
package com.cyvotia.app150662.media.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.FeedLaunchActivity;
import com.cyvotia.app150662.activity.WebViewActivity;
import com.cyvotia.app150662.entry.EntryTestSupport;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The audio bar of the sample entry with an audio enclosure (row 1), played by AudioService. */
@RunWith(RobolectricTestRunner.class)
public class AudioBarTest extends EntryTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The data source the shadow matches for the enclosure URL; addMediaInfo and addException are
     * keyed on it.
     */
    private final DataSource stream = DataSource.toDataSource(app, Uri.parse("http://127.0.0.1:18080/media/address.wav"));
    /**
     * Shadows in the order they were created; the last one belongs to the player the tap started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The host's part: binding reaches the app's own AudioService; the media player sees what it creates. */
    @Before
    public void bindTheServiceInProcess() {
        // setupService creates the service. Its onBind result is then returned for any bind
        // request matching the AudioService intent, so the page binds in process.
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioService.class),
                new ComponentName(app, AudioService.class), service.onBind(null));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    WebViewActivity tapPlayAudio() throws Exception {
        WebViewActivity page = openRow(1);
        // Before the tap, the page has a playaudio link and the audio bar is hidden.
        assertTrue(html(page).contains("<a href='playaudio://") && !shown(page, R.id.audio_player));
        shadowOf(Looper.getMainLooper()).idle(); // connected
        tapLink(page, "playaudio://this-does-not-matter");
        return page;
    }

    static boolean shown(WebViewActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void audioBarPlaysPausesSeeksWithinTheBufferAndNotifies() throws Exception {
        // A 60-second track that takes 300 ms to prepare, which is why 300 ms of idling below is
        // enough to reach playback.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 300);
        // the shadow reports no buffering itself: 1 s in, the stream tells the player's listener 50%
        media.scheduleEventAtOffset(1000, (player, shadow) -> ((MediaPlayer.OnBufferingUpdateListener)
                ReflectionHelpers.getField(player, "mOnBufferingUpdateListener")).onBufferingUpdate(player, 50));
        ShadowMediaPlayer.addMediaInfo(stream, media);
        WebViewActivity page = tapPlayAudio();
        // Right after the tap, the bar is shown with its spinner while the player prepares.
        assertTrue(shown(page, R.id.audio_player) && shown(page, R.id.audiobar_spinner));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // prepared, then started
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isReallyPlaying());
        assertTrue(shown(page, R.id.audiobar_pause) && !shown(page, R.id.audiobar_play) && !shown(page, R.id.audiobar_spinner));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's intent is captured now because pausing removes the notification.
        Intent open = shadowOf(shadowOf(notes).getAllNotifications().get(0).contentIntent).getSavedIntent();

        SeekBar seekBar = page.findViewById(R.id.audiobar_progress);
        // By now the event scheduled at 1000 ms has fired. On a 0 to 1000 bar, 50% buffered is a
        // secondary progress of 500, and 1.5 s of 60 s is a progress of 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitUntil(() -> seekBar.getProgress() >= 25 && seekBar.getSecondaryProgress() == 500);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Asks for 900 of 1000, that is 54 s, past the buffered half.
        seekBar.setProgress(900);
        drag.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // the buffered 50% of 60 s, not 90%; the player's clock may have run on a little since
        int at = player.getCurrentPositionRaw();
        assertTrue("at " + at, at >= 30000 && at < 31000);

        // while playing, the notification opens the entry again through FeedLaunchActivity
        assertEquals(FeedLaunchActivity.class.getName(), open.getComponent().getClassName());
        // Starting FeedLaunchActivity with the notification's intent must open the same entry URL
        // as the page.
        Intent reopened = waitForStartedActivity(Robolectric.buildActivity(FeedLaunchActivity.class, open).setup().get());
        assertEquals(page.getIntent().getStringExtra("entry_url"), reopened.getStringExtra("entry_url"));

        page.findViewById(R.id.audiobar_pause).performClick();
        assertFalse(player.isReallyPlaying());
        assertTrue(shown(page, R.id.audiobar_play) && !shown(page, R.id.audiobar_pause));
        // Pausing takes the notification away.
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
        page.findViewById(R.id.audiobar_play).performClick();
        assertTrue(player.isReallyPlaying() && shown(page, R.id.audiobar_pause));

        page.findViewById(R.id.audiobar_pause).performClick();
        page.findViewById(R.id.audiobar_close).performClick();
        // Gives the bar a second to hide once it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(page, R.id.audio_player));
        page.onBackPressed();
        closeActivities(); // leaving a page whose player is idle stops the service and unbinds
        // The service is stopped when the page is left.
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aStreamThatCannotPlayShowsTheAudioErrorDialog() throws Exception {
        ShadowMediaPlayer.addException(stream, new IOException("refused"));
        tapPlayAudio();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The audio could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
