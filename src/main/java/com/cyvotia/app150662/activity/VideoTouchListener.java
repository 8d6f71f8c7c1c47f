/*
 * On each finger-down on the video surface, shows the playback controls and restarts their
 * auto-hide countdown.
 */
package com.cyvotia.app150662.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener
{
    private VideoViewActivityNew activity;

    VideoTouchListener(final VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.showControls();
            activity.scheduleHide();
        }
        // Returning false leaves the touch unconsumed, so the view still receives it.
        return false;
    }
}
