/*
 * Waits on the splash screen until its delay has passed since startTime or the activity reports it
 * has loaded. If loading has not finished, it gives up on the feed and goes to the main screen.
 */
package com.cyvotia.app150662.activity;

import com.cyvotia.app150662.SystemManager;

final class SplashDelayThread extends Thread {
	private SplashActivity activity;
	private int delayMillis;
	private SplashLoadCallback loadCallback;
	public SplashDelayThread(SplashActivity activity, int wait, SplashLoadCallback loadCallback){
		this.activity = activity;
		this.delayMillis = wait;
		this.loadCallback = loadCallback;
	}
	@Override
	public final void run(){
		long current=System.currentTimeMillis();
		// Polls every 100 ms; an interrupt only cuts one sleep short, and the loop then checks
		// again.
		while (((current-activity.startTime) < delayMillis) && !activity.loaded){
			try{
				sleep(100L);
				current=System.currentTimeMillis();
			}
			catch(InterruptedException e){
			}
		}
		if (!activity.loaded){
			SystemManager.getInstance().getFeed().getFeed().clear();
			// Setting loaded on the callback stops a late load success from sending its message
			// after this path has already gone to main.
			loadCallback.loaded = true;
			activity.goToMain();
		}
	}
}
