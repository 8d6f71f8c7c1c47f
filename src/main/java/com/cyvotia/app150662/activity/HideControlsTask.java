/*
 * Hides the video controls when the timer fires, by posting HideControlsRunnable to the UI thread,
 * because TimerTask runs on the timer's own thread.
 */
package com.cyvotia.app150662.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask{
	final VideoViewActivityNew activity;
	HideControlsTask(VideoViewActivityNew videoViewActivity){
		activity = videoViewActivity;
	}
	@Override
	public final void run(){
		activity.runOnUiThread(new HideControlsRunnable(this));
	}
}
