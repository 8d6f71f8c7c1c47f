/*
 * When the video ends, rewinds it to the start and restores the play icon, so the next tap on the
 * play button replays from the beginning.
 */
package com.cyvotia.app150662.activity;

import android.media.MediaPlayer;

import com.cyvotia.app150662.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    private VideoViewActivityNew activity;

    VideoCompletionListener(final VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer)
    {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
