/*
 * Toggles video playback when the play button is tapped and keeps the icon in step: pausing shows
 * the play icon, starting shows the pause icon.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

import com.cyvotia.app150662.R;

final class PlayClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    PlayClickListener(final VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // Taps are ignored while the controls are faded out or before the activity's ready flag
        // has been set.
        if (activity.controlsVisible && activity.ready)
        {
            if (activity.videoView.isPlaying())
            {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            }
            else
            {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
