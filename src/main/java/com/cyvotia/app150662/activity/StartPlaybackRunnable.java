package com.cyvotia.app150662.activity;

import android.view.View;

final class StartPlaybackRunnable implements Runnable{
	private AudioPlaybackCallback state;
	StartPlaybackRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run(){
		// Once prepared (and on resume) the pause button is shown, and start() is then called from
		// the UI thread.
		state.progressBar.setVisibility(View.GONE);
		state.playButton.setVisibility(View.GONE);
		state.pauseButton.setVisibility(View.VISIBLE);
		state.activity.audioPlayer.start();
	}
}
