package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Commands of the audio playback service, in the shape of an AIDL interface. The service runs in
 * the app's own process, so callers get the service's binder itself through
 * RemoteAudioServiceStub.asInterface.
 */
public interface RemoteAudioService extends IInterface {

    public void init(String pageUrl, String audioUrl, String title, String entryUrl) throws RemoteException;

    public String getCurrentUrl() throws RemoteException;

    public void seekTo(int position) throws RemoteException;

    public int getDuration() throws RemoteException;

    public float getBufferPercent() throws RemoteException;

    public boolean isPlaying() throws RemoteException;

    public void load() throws RemoteException;

    public void startProgressTracking() throws RemoteException;

    public void stopProgressTracking() throws RemoteException;

    public void start() throws RemoteException;

    public void pause() throws RemoteException;

    public void resume() throws RemoteException;

    public void release() throws RemoteException;

    public void registerCallback(RemoteAudioCallback callback) throws RemoteException;

    public void unregisterCallback() throws RemoteException;
}
