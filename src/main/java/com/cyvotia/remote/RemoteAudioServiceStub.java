package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the audio service. It answers queryLocalInterface with itself, so a client in
 * the same process calls the service directly; no cross-process proxy is provided.
 */
public abstract class RemoteAudioServiceStub extends Binder implements RemoteAudioService {

    private static final String DESCRIPTOR = "com.cyvotia.remote.RemoteAudioService";

    public RemoteAudioServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the service behind a binder from this process, or null for any other binder.
     */
    public static RemoteAudioService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return (local instanceof RemoteAudioService) ? (RemoteAudioService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
