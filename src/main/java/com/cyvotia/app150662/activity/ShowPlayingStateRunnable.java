/*
 * Switches the audio bar to its playing look. The player state is checked again at run time, so
 * nothing changes if playback has stopped since this was posted.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

final class ShowPlayingStateRunnable implements Runnable{
	private AudioPlaybackCallback state;
	ShowPlayingStateRunnable(AudioPlaybackCallback state){
		this.state = state;
	}
	@Override
	public final void run() {
		if (state.activity.audioPlayer.isPlaying()){
			WebViewActivity.showAudioBar(state.activity);
			state.playButton.setVisibility(View.GONE);
			state.progressBar.setVisibility(View.GONE);
			state.pauseButton.setVisibility(View.VISIBLE);
		}
	}
}
