package com.cyvotia.app150662.activity;

import android.widget.VideoView;

import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.media.video.VideoProgressThread;

/**
 * Display the video progress.
 */
final class VideoProgressListener extends VideoProgressThread {
	/**
	 * Package-visible so the posted runnables can reach the seek bar, dialog and activity through
	 * this listener.
	 */
	final VideoPreparedListener owner;
	
	VideoProgressListener(VideoPreparedListener owner, VideoView videoView){
		super(videoView);
		this.owner=owner;
	}
	@Override
	public final void onProgress(float percentage) {
		// The percentage is a fraction here: max 1000 and 0.25 give progress 250.
		int newProgress = (int)(owner.seekBar.getMax() * percentage);
		owner.seekBar.setProgress(newProgress);
	}
	@Override
	public final void onBufferUpdate(float percentage) {
		LoggingComponent.getLogger().debug("Video buffer at " + percentage);
		// Playback starts once buffering passes the activity's bufferPercent, or at once when that
		// is zero or below. This repeats on each update until activity.ready is set.
		if(!owner.activity.ready && (owner.activity.bufferPercent <= 0 || percentage > owner.activity.bufferPercent)) {
			VideoViewActivityNew.markReady(owner.activity);
			owner.activity.runOnUiThread(new PlaybackStartRunnable(this));
		}
		else {
			// Shown as a share of the bufferPercent needed to start: 5 of 10 gives 50%.
			float finalPercent = (percentage / owner.activity.bufferPercent) * 100;
			owner.activity.runOnUiThread(new BufferingMessageRunnable(this, finalPercent));
		}
		// Here the percentage is 0 to 100: max 1000 and 40 give 400.
		int newSecondaryProgress = (int)(owner.seekBar.getMax() * (percentage / 100));
		owner.seekBar.setSecondaryProgress(newSecondaryProgress);			
	}
}
