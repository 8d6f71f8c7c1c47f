package com.cyvotia.app150662.activity;

import android.view.View;

final class ShowPausedStateRunnable implements Runnable{
	private AudioPlaybackCallback state;
	ShowPausedStateRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run(){
		// On pause, play is shown and pause hidden. The spinner is left as is.
		state.playButton.setVisibility(View.VISIBLE);
		state.pauseButton.setVisibility(View.GONE);
	}
}
