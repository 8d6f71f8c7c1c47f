package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Playback events the audio service sends to its registered client, in the shape of an AIDL
 * interface. onBufferUpdate and onProgress receive fractions from 0 to 1.
 */
public interface RemoteAudioCallback extends IInterface {

    public void onPrepared() throws RemoteException;

    public void onStarted() throws RemoteException;

    public void onBufferUpdate(float percent) throws RemoteException;

    public void onProgress(float percent) throws RemoteException;

    public void onSeekComplete() throws RemoteException;

    public void onCompleted() throws RemoteException;

    public void onPaused() throws RemoteException;

    public void onResumed() throws RemoteException;

    public void onReleased() throws RemoteException;

    public void onError(String error) throws RemoteException;
}
