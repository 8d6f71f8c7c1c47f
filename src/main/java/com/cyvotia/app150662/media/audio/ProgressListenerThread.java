/*
 * Progress tracker run by the audio service. It sends each position fraction to the client
 * callback, read anew on every report, and hands a failed delivery to the service's reportError.
 */
package com.cyvotia.app150662.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app150662.media.MediaProgressThread;

final class ProgressListenerThread extends MediaProgressThread {
  private AudioServiceBinder binder;

  ProgressListenerThread(AudioServiceBinder binder, MediaPlayer player) {
      super(player);
    this.binder = binder;
  }

  @Override
  public final void onProgress(float progress) {
    if (this.binder.service.callback != null)
      try {
        this.binder.service.callback.onProgress(progress);
      }
      catch (Exception e) {
          this.binder.service.reportError(e);
      }
  }
}
