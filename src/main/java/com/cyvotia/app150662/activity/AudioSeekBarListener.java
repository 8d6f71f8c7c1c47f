/*
 * Maps the user's drag on the audio seek bar to a seek in the player. While the finger is down,
 * the seeking flag stops AudioPlaybackCallback from moving the bar. On release, the position is
 * capped at the buffered share and then seeked.
 */
package com.cyvotia.app150662.activity;

import android.widget.SeekBar;

import com.cyvotia.app150662.lifecycle.LoggingComponent;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private WebViewActivity activity;
	AudioSeekBarListener(WebViewActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.audioBarVisible){
			activity.seeking = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.audioBarVisible){
			LoggingComponent.getLogger().debug("Seek bar is at " + seekBar.getProgress());
			// Example: progress 75 of max 100 gives 0.75 and newPercent 75; with 60 buffered,
			// percent drops to 0.6, and a 200000 duration seeks to 120000.
			float percent = ((float)seekBar.getProgress())/((float)seekBar.getMax()); 
			int newPercent = (int)(percent * 100);
			// Don't seek past what has been buffered
			if (newPercent > activity.audioPlayer.getBufferPercent()) {
				percent = activity.audioPlayer.getBufferPercent() / 100.0f;
            }
			int newProgress = (int)(percent * activity.audioPlayer.getDuration());
			LoggingComponent.getLogger().debug("MediaPlayer seeking to " + newProgress);
			activity.audioPlayer.seekTo(newProgress);
			// Clearing the flag lets the player's progress updates move the bar again.
			activity.seeking = false;
		}
	}
}
