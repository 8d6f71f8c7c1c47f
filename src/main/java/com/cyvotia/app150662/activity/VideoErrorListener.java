/*
 * Handles playback errors by closing the loading dialog and showing a video error message in its
 * place.
 */
package com.cyvotia.app150662.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.util.ErrorDialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    private VideoViewActivityNew activity;

    private ProgressDialog dialog;

    VideoErrorListener(final VideoViewActivityNew activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra)
    {
        dialog.dismiss();

        ErrorDialogs.showErrorDialog(activity, activity.getText(R.string.video_error_message));

        // Returning true marks the error as handled; with false, MediaPlayer would also call the
        // completion listener.
        return true;
    }
}
