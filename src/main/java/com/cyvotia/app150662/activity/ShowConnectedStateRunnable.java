/*
 * Runnable that sets the audio controls to their connected layout, using the spinner and button
 * views held by the AudioPlaybackCallback passed in.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

final class ShowConnectedStateRunnable implements Runnable{
	private AudioPlaybackCallback state;
	ShowConnectedStateRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run(){
		// On connect: spinner and play hidden, pause visible.
		state.progressBar.setVisibility(View.GONE);
		state.playButton.setVisibility(View.GONE);
		state.pauseButton.setVisibility(View.VISIBLE);
	}
}
