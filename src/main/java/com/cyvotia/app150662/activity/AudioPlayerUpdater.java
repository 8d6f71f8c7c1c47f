/*
 * Handles an audio link by showing the audio bar and, when needed, loading the entry's audio into
 * the shared player. The player's current URL is compared with the entry's playable URL to decide
 * whether to reload. If the same audio is already playing, the bar is only shown and playback goes
 * on undisturbed.
 */
package com.cyvotia.app150662.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.web.UrlHandler;

/**
 * Loads the entry's audio into the audio bar player.
 */
final class AudioPlayerUpdater implements UrlHandler {
	
	private WebViewActivity activity;
	
	AudioPlayerUpdater(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(final String url){
		
		WebViewActivity.showAudioBar(activity);
		final boolean isPlaying = activity.audioPlayer.isPlaying();
		final String playerUrl = activity.audioPlayer.getCurrentUrl();
		final boolean showLoading;
		// showLoading is true when the player holds no URL yet or holds a different one from this
		// entry's audio.
		if (playerUrl == null || !activity.entry.getPlayableAudioUrl().equals(playerUrl)){
			showLoading = true;
		}
		else{
			showLoading = false;
		}
		// Example: another entry's audio is playing, so isPlaying and showLoading are both true;
		// it is paused here and then reloaded below.
		if (showLoading && isPlaying){
			activity.audioPlayer.pause();
		}
		//Only do this changeover if nothing is playing or the url differs
		if (!isPlaying || showLoading){
			final View view = activity.findViewById(R.id.audio_player);
			final ImageView pauseButton = (ImageView) view.findViewById(R.id.audiobar_pause);
			final ImageView playButton = (ImageView) view.findViewById(R.id.audiobar_play);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.audiobar_spinner) ;
			
			// The spinner replaces both buttons until the listener callbacks report that the
			// player is ready.
			progressBar.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);
			activity.audioPlayer.load();
		}
	}
}
