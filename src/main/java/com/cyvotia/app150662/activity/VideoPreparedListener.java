/*
 * Once the video is prepared, builds a progress tracker from this listener and the activity's
 * video view, then starts it.
 */
package com.cyvotia.app150662.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoViewActivityNew activity;

    final SeekBar seekBar;
    final ProgressDialog progressDialog;

    VideoPreparedListener(final VideoViewActivityNew activity, final SeekBar seekbar, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.seekBar = seekbar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer)
    {
        // The tracker is stored on the activity before it starts, so onDestroy can find it and
        // call stopTracking.
        activity.progressThread = new VideoProgressListener(this,
                activity.videoView);

        activity.progressThread.start();
    }
}
