/*
 * Shows the audio controls' playing state: the progress bar and play button are hidden and the
 * pause button is shown.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

final class ShowStartedStateRunnable implements Runnable{
	private AudioPlaybackCallback state;
	ShowStartedStateRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run(){
		state.progressBar.setVisibility(View.GONE);
		state.playButton.setVisibility(View.GONE);
		state.pauseButton.setVisibility(View.VISIBLE);
	}
}
