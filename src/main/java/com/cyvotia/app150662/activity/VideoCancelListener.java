package com.cyvotia.app150662.activity;

import android.content.DialogInterface;

/**
 * Exit the activity when the progress dialog is cancelled.
 */
final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;
	VideoCancelListener(VideoViewActivityNew activity){
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the buffering dialog, for example with back, closes the whole player instead
		// of leaving an empty video screen.
		activity.finish();
		
	}
}
