package com.cyvotia.app150662.activity;

/**
 * Posted by PlaybackTickTask from the timer thread. The controls are hidden on the UI thread.
 */
final class HideOverlayRunnable implements Runnable{
	private PlaybackTickTask tickTask;
	HideOverlayRunnable(PlaybackTickTask tickTask){
		this.tickTask = tickTask;
	}
	@Override
	public final void run(){
		VideoViewActivityNew.hideControls(tickTask.activity);
	}
}
