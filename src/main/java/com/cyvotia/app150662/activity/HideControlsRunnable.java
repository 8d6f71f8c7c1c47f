package com.cyvotia.app150662.activity;

/**
 * Posted by HideControlsTask from the timer thread. The controls are hidden on the UI thread.
 */
final class HideControlsRunnable implements Runnable{
	private HideControlsTask hideTask;
	HideControlsRunnable(HideControlsTask hideTask){
		this.hideTask = hideTask;
	}
	@Override
	public final void run(){
		VideoViewActivityNew.hideControls(hideTask.activity);
	}
}
