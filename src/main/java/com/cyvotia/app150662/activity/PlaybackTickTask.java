package com.cyvotia.app150662.activity;

import java.util.TimerTask;

/**
 * Runs on a Timer thread, so hiding the controls is posted to the UI thread.
 */
final class PlaybackTickTask extends TimerTask{
	final VideoViewActivityNew activity;
	PlaybackTickTask(VideoViewActivityNew videoViewActivity){
		activity = videoViewActivity;
	}
	@Override
	public final void run(){
		activity.runOnUiThread(new HideOverlayRunnable(this));
	}
}
