/*
 * When playback completes, shows the play button and hides the pause button, so the audio can be
 * started again.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

final class ShowCompletedStateRunnable implements Runnable{
	private AudioPlaybackCallback state;
	ShowCompletedStateRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run(){
		state.playButton.setVisibility(View.VISIBLE);
		state.pauseButton.setVisibility(View.GONE);
	}
}
