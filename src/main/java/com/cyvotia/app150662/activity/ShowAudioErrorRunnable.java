/*
 * On an audio error, hides the loading spinner and shows the activity's audio error message in an
 * error dialog. It runs on the UI thread.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.util.ErrorDialogs;

final class ShowAudioErrorRunnable implements Runnable{
	private AudioPlaybackCallback state;
	ShowAudioErrorRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run(){
		state.progressBar.setVisibility(View.GONE);
		ErrorDialogs.showErrorDialog(state.activity, state.activity.getText(R.string.audio_error_message));
	}

}
