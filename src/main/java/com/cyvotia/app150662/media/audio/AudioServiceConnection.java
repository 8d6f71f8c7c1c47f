/*
 * Connects AudioPlayer to the bound service. On connect it stores the service proxy, registers the
 * player's callback stub, sends the stored URLs and notifies the listener. On disconnect it clears
 * the proxy, so the player's null checks take their fallback paths.
 */
package com.cyvotia.app150662.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.RemoteAudioServiceStub;
import com.cyvotia.app150662.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {

	private AudioPlayer controller;

    AudioServiceConnection(AudioPlayer controller) {
		this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
		try {
			this.controller.service = RemoteAudioServiceStub.asInterface(binder);
			this.controller.service.registerCallback(this.controller.callbackStub);
			this.controller.registerWithService();
			if (this.controller.listener != null)
				this.controller.listener.onConnected();
		} catch (Exception e) {
			// A failure at any step skips the later ones, including onConnected.
			ErrorReporter.report(e);
		}
    }


    @Override
    public final void onServiceDisconnected(ComponentName name) {
		this.controller.service = null;
    }


}
