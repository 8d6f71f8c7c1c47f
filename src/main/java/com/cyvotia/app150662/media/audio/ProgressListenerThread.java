package com.cyvotia.app150662.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app150662.media.MediaProgressThread;

/**
 * Forwards the tracker's progress fraction, from 0 to 1, to the service's current client callback.
 * With no callback registered, the update is dropped.
 */
final class ProgressListenerThread extends MediaProgressThread {
  private AudioServiceBinder player2;

  ProgressListenerThread(AudioServiceBinder player2, MediaPlayer player) {
      super(player);
    this.player2 = player2;
  }

  @Override
  public final void onProgress(float progress) {
    if (this.player2.service.callback != null)
      try {
        this.player2.service.callback.onProgress(progress);
      }
      catch (Exception localException) {
          this.player2.service.reportError(localException);
      }
  }
}
