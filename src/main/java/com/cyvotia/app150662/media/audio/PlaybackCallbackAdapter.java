/*
 * Receives callbacks from the audio service and forwards them to the AudioPlayer's current
 * listener, dropping them while no listener is set. Seek completion and release have no
 * AudioListener method, so they end here.
 */
package com.cyvotia.app150662.media.audio;

import com.cyvotia.remote.RemoteAudioCallbackStub;

final class PlaybackCallbackAdapter extends RemoteAudioCallbackStub {

	private AudioPlayer controller;


	PlaybackCallbackAdapter(AudioPlayer controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onStarted() {
		if (this.controller.listener != null)
			this.controller.listener.onStarted();
	}

	@Override
	public final void onSeekComplete() {
		// This space intentionally left blank
	}

	@Override
	public final void onResumed() {
		if (this.controller.listener != null)
			this.controller.listener.onResumed();
	}

	@Override
	public final void onReleased() {
		// This space intentionally left blank
	}


	@Override
	public final void onProgress(float percent) {
		if (this.controller.listener != null)
			this.controller.listener.onProgress(percent);
	}

	@Override
	public final void onPrepared() {
		if (this.controller.listener != null)
			this.controller.listener.onPrepared();
	}

	@Override
	public final void onPaused() {
		if (this.controller.listener != null)
			this.controller.listener.onPaused();
	}

	@Override
	public final void onError(String error) {
		if (this.controller.listener != null)
			this.controller.listener.onError(error);
	}

	@Override
	public final void onCompleted() {
		if (this.controller.listener != null)
			this.controller.listener.onCompleted();
	}


	@Override
	public final void onBufferUpdate(float percent) {
		// Keeps the highest fraction seen on the controller but forwards every value. After a new
		// load the service restarts from 0, so 0.1 following 0.9 is forwarded while the stored
		// value stays 0.9.
		if (percent > this.controller.bufferPercent)
			this.controller.bufferPercent = percent;
		if (this.controller.listener != null)
			this.controller.listener.onBufferUpdate(percent);
	}


}
