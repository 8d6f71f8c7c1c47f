/*
 * While the controls show, touching the bar pauses progress tracking of a playing video. Releasing
 * it seeks to the matching position, resumes tracking if the video is playing and schedules the
 * auto-hide again.
 */
package com.cyvotia.app150662.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew activity;

    VideoSeekBarListener(final VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar)
    {
        activity.cancelHideTask();

        if (activity.controlsVisible)
        {
            if (activity.videoView.isPlaying())
            {
                activity.progressThread.pause();
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekbar)
    {
        if (activity.controlsVisible)
        {
            // Example: progress 250 of max 1000 on a 200000 ms video seeks to 0.25 * 200000 =
            // 50000.
            final int pos = (int) (((float) seekbar.getProgress() / seekbar
                    .getMax()) * activity.videoView.getDuration());

            activity.videoView.seekTo(pos);

            // Checked after the seek, so tracking resumes only if the video is playing at that
            // point.
            if (activity.videoView.isPlaying())
            {
                activity.progressThread.resumeTracking();
            }

            activity.scheduleHide();
        }
    }
}
