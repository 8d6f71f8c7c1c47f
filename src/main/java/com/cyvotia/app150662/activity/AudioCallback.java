package com.cyvotia.app150662.activity;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.media.audio.AudioListener;

/**
 * The video screen binds to the audio service only so that background audio does not play over
 * the video: once connected, a playing track is paused. Other playback events need no action.
 */
final class AudioCallback implements AudioListener{
	private final VideoViewActivityNew activity;
	AudioCallback(VideoViewActivityNew activity){
		this.activity = activity;
	}
	@Override
	public final void onConnected(){
		if (activity.audioPlayer.isPlaying()){
			activity.audioPlayer.pause();
		}
	}
	@Override
	public final void onError(String message){
		ErrorReporter.report(new Exception(message));
	}
	@Override
	public final void onPrepared(){
	}
	@Override
	public final void onStarted(){
	}
	@Override
	public final void onBufferUpdate(float percent){
	}
	@Override
	public final void onProgress(float percent){
	}
	@Override
	public final void onCompleted(){
	}
	@Override
	public final void onPaused(){
	}
	@Override
	public final void onResumed(){
	}
}
