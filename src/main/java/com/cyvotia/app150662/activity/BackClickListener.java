/*
 * Handles taps on the video screen's back button, passing them to the activity's back handling
 * only while the playback controls are visible.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    BackClickListener(final VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        if (activity.controlsVisible)
        {
            activity.onBackPressed();
        }
    }
}
