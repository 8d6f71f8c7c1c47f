package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of the client's playback callback. The service lives in the same process and holds
 * the callback object itself, so no cross-process proxy is provided.
 */
public abstract class RemoteAudioCallbackStub extends Binder implements RemoteAudioCallback {

    private static final String DESCRIPTOR = "com.cyvotia.remote.RemoteAudioCallback";

    public RemoteAudioCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
