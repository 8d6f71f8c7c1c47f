/*
 * Plays the video whose URL arrives in the "url" intent extra, full screen and in landscape,
 * behind fading playback controls. onCreate wires package-private listeners to the video view,
 * buttons, seek bar and loading dialog; those listeners reach back into the package-visible fields
 * here. The controls fade out after a fixed idle time: scheduleHide arms a one-shot task on a
 * daemon Timer, and touches or onResume show the controls and re-arm it. onDestroy stops the
 * progress tracker, playback and audio player and cancels the timer.
 */
package com.cyvotia.app150662.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.media.audio.AudioPlayer;
import com.cyvotia.app150662.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity
{
    /**
     * The pending auto-hide task. It is replaced on every scheduleHide, so only the newest
     * countdown can fire.
     */
    private HideControlsTask hideTask;

    /**
     * Created as a daemon timer, so its thread does not keep the process alive.
     */
    private final Timer hideTimer;

    /**
     * Idle time in milliseconds before the controls fade out.
     */
    private final int controlsTimeout;

    // These are accessed by the listener classes in this package.
    AudioPlayer audioPlayer;

    ImageButton playButton;

    /**
     * Gates PlayClickListener: playback cannot be toggled until markReady sets this. onDestroy
     * clears it again.
     */
    boolean ready;

    /**
     * Starts true because the controls are shown when the screen opens; showControls and
     * hideControls only animate when this flag differs from the wanted state.
     */
    boolean controlsVisible;

    VideoProgressThread progressThread;

    float bufferPercent;

    VideoView videoView;

    /**
     * Formats numbers with no fraction digits, for example 42.7 becomes "43".
     */
    final NumberFormat percentFormat;

    public VideoViewActivityNew()
    {
        percentFormat = new DecimalFormat("#0");
        controlsVisible = true;
        hideTimer = new Timer(true);
        controlsTimeout = 5000;
        ready = false;
        bufferPercent = 0;
        playButton = null;
    }

    // Marks the video as ready for playback; always returns true.
    static boolean markReady(final VideoViewActivityNew activity)
    {
        activity.ready = true;
        return true;
    }

    // Fades out the playback controls if they are showing.
    static void hideControls(final VideoViewActivityNew activity)
    {
        // The check keeps a repeated hide from replaying the fade-out animation.
        if (activity.controlsVisible)
        {
            final View controlsView = activity.findViewById(R.id.video_controls);
            final View navView = activity.findViewById(R.id.video_navigation);

            activity.fadeOut(controlsView);
            activity.fadeOut(navView);

            activity.controlsVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Lets the hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        audioPlayer = new AudioPlayer();
        audioPlayer.initialize(this, null, null, null, null, new AudioCallback(this));

        // Read from the app settings under "video.buffer.percent".
        bufferPercent = SystemManager.getInstance().getConfig().getSettings()
                .getFloat("video.buffer.percent");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        final SeekBar progressBar = (SeekBar) findViewById(R.id.video_progress);

        playButton = (ImageButton) findViewById(R.id.btn_video_play);

        final Button backButton = (Button) findViewById(R.id.btn_video_back);

        // The launching intent must carry a "url" extra; if it has no extras at all, getExtras()
        // returns null and this line throws.
        final String url = getIntent().getExtras().getString("url");

        final Uri uri = Uri.parse(url);

        // Indeterminate and cancelable; a cancel goes to VideoCancelListener, and an error
        // dismisses it through VideoErrorListener.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);

        dialog.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);

        videoView.setKeepScreenOn(true);
        // All listeners are attached before setVideoURI, so the prepared and error callbacks are
        // in place before loading begins.
        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
        playButton.setOnClickListener(new PlayClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar, dialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        videoView.setVideoURI(uri);

        progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy()
    {
        if (progressThread != null)
        {
            progressThread.stopTracking();
        }

        if (videoView != null)
        {
            videoView.stopPlayback();
        }

        if (audioPlayer != null)
        {
            audioPlayer.stopAndUnbind();
        }

        // Cleared so that a late tap on the play button is ignored.
        ready = false;

        // Cancelling the timer discards any pending hide task; the timer cannot schedule again
        // after this.
        hideTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (videoView != null)
        {
            videoView.pause();
            // Shows the play icon so the button offers to resume after the pause.
            playButton.setImageResource(R.drawable.play_icon);
        }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        showControls();
        scheduleHide();
        super.onResume();
    }

    /**
     * TimerTask.cancel stops a pending run; a task that has already run is not affected.
     */
    final void cancelHideTask()
    {
        if (hideTask != null)
        {
            hideTask.cancel();
        }
    }

    final void scheduleHide()
    {
        // A TimerTask cannot be scheduled twice, so the old one is cancelled and a fresh task is
        // created. Without the cancel, an earlier countdown could hide the controls early.
        cancelHideTask();
        hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, controlsTimeout);
    }

    final void showControls()
    {
        if (!controlsVisible)
        {
            final View controlsView = findViewById(R.id.video_controls);
            final View navView = findViewById(R.id.video_navigation);

            fadeIn(controlsView);
            fadeIn(navView);

            controlsVisible = true;
        }
    }

    private final void fadeIn(final View view)
    {
        // Raised above its siblings first so the faded-in controls draw over the video surface.
        view.getParent().bringChildToFront(view);

        final Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        anim.reset();
        anim.setAnimationListener(new ShowOnAnimationStart(this, view));
        // Fill-after keeps the animation's final alpha once it ends instead of snapping back.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Package-visible so the static hideControls can run it on both control views.
     */
    final void fadeOut(final View view)
    {
        final Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        anim.reset();
        anim.setAnimationListener(new FadeOutListener(this, view));
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
