/*
 * Turns audio player events into UI updates for the audio bar. Each state change is posted through
 * runOnUiThread as a small Runnable that reads this object's spinner, buttons and activity.
 * Progress and buffer figures go instead as Messages to the activity's Handler. Both prepared and
 * resumed post StartPlaybackRunnable, which shows the pause button and starts the player.
 */
package com.cyvotia.app150662.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app150662.media.audio.AudioListener;
import com.cyvotia.app150662.error.ErrorReporter;

final class AudioPlaybackCallback implements AudioListener{
	/**
	 * These fields are package-private so the posted Runnables can read them straight from this
	 * object.
	 */
	final ProgressBar progressBar;
	final ImageView playButton;
	final ImageView pauseButton;
	final WebViewActivity activity;
	AudioPlaybackCallback(WebViewActivity activity, ProgressBar progressBar, ImageView playButton, ImageView pauseButton){
		this.activity = activity;
		this.progressBar = progressBar;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}
	@Override
	public final void onConnected(){
		activity.runOnUiThread(new ShowConnectedStateRunnable(this));
	}
	@Override
	public final void onError(String message){
		// The message is reported before the error dialog is posted, so it is logged even if
		// showing the dialog fails.
		ErrorReporter.report(new Exception(message));
		activity.runOnUiThread(new ShowAudioErrorRunnable(this));
	}
	@Override
	public final void onPaused() {
		activity.runOnUiThread(new ShowPausedStateRunnable(this));
	}
	@Override
	public final void onPrepared(){
		activity.runOnUiThread(new StartPlaybackRunnable(this));
	}
	@Override
	public final void onProgress(float percentage) {
		// Skip progress updates while the user drags the seek bar
		if ( !activity.seeking ){
			// Scales the value to seek bar units and rounds up: a max of 1000 times 0.2503 gives
			// 250.3, which becomes 251.
			int newProgress = (int)Math.ceil(activity.audioSeekBar.getMax() * percentage);
			Message progressMessage = Message.obtain();
			// 10001 marks playback progress and 10002 marks buffer progress; the Handler tells
			// them apart by what and reads the value under the key progress.
			progressMessage.what = 10001;
			progressMessage.getData().putInt("progress", newProgress);
			activity.getHandler().sendMessage(progressMessage);
		}
	}
	@Override
	public final void onBufferUpdate(float percentage) {
		// This is not gated by seeking, so the buffered bar still moves while the user drags.
		int newProgress = (int)Math.ceil(activity.audioSeekBar.getMax() * percentage);
		Message bufferMessage = Message.obtain();
		bufferMessage.what = 10002;
		bufferMessage.getData().putInt("progress", newProgress);
		activity.getHandler().sendMessage(bufferMessage);
	}
	@Override
	public final void onResumed() {
		activity.runOnUiThread(new StartPlaybackRunnable(this));
	}

	@Override
	public final void onCompleted() {
		activity.runOnUiThread(new ShowCompletedStateRunnable(this));
	}
	@Override
	public final void onStarted(){
		activity.runOnUiThread(new ShowStartedStateRunnable(this));
	}
}
