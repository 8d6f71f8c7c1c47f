/*
 * Receives playback events for the UI; progress and buffer values arrive as fractions from 0 to 1.
 */
package com.cyvotia.app150662.media.audio;

public interface AudioListener {

    public void onConnected();

    public void onPrepared();

    public void onStarted();

    public void onBufferUpdate(float percent);

    public void onProgress(float percent);

    public void onCompleted();

    public void onPaused();

    public void onResumed();

    public void onError(String error);
}
