/*
 * Starts video playback on the UI thread once buffering is enough: it dismisses the progress
 * dialog, starts the VideoView, shows the controls, schedules their hiding and sets the pause
 * icon.
 */
package com.cyvotia.app150662.activity;

import com.cyvotia.app150662.R;

final class PlaybackStartRunnable implements Runnable{
	private VideoProgressListener listener;
	PlaybackStartRunnable(VideoProgressListener listener){
		this.listener = listener;
	}
	@Override
	public final void run(){
		listener.owner.progressDialog.dismiss();
		listener.owner.activity.videoView.start();
		listener.owner.activity.showControls();
		listener.owner.activity.scheduleHide();
		listener.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
