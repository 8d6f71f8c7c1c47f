/*
 * Android service that owns the MediaPlayer and the state AudioServiceBinder reads and changes:
 * URLs, title, buffer level, progress thread and the single client callback. It serves that binder
 * to clients and returns START_STICKY so the system may recreate it after killing it. It turns
 * MediaPlayer events into callback calls, each skipped when no callback is set and reported when
 * the remote call fails.
 */
package com.cyvotia.app150662.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.RemoteAudioCallback;
import com.cyvotia.remote.RemoteAudioServiceStub;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.media.MediaProgressThread;

public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {

	private final RemoteAudioServiceStub binder = new AudioServiceBinder(this);
	NotificationManager notificationManager;
	/**
	 * A string resource id doubles as the notification id, so start, resume, pause and release all
	 * post or cancel the same single notification.
	 */
	int notificationId = R.string.audio_service_started;

	//previously played url
	String previousUrl;

	//current audio Url
	String audioUrl;

	//current page url
	String pageUrl;

	//entry url in case this audio is for an entry
	String entryUrl;

	//title of the item being played
	String title;

	MediaPlayer player;
	RemoteAudioCallback callback;

	//buffering percent
	float bufferPercent = 0.f;


	MediaProgressThread playbackThread;


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoggingComponent.getLogger().info("MediaPlayerService onStartCommand");

		return START_STICKY;
	}

	@Override
	public void onCreate() {
		// Set here because onDestroy and the binder's start, pause, resume and release all use
		// this manager.
		this.notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
	}

	@Override
	public void onDestroy() {
		LoggingComponent.getLogger().info("MediaPlayerService onDestroy");
		if (this.player != null)
			try {
				this.player.release();
			} catch (Exception e) {
				reportError(e);
			}
		cancelNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}


	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		if (this.callback != null)
			try {
				this.callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// Only rising values are kept and forwarded. load resets the level to 0, so a new stream
		// starts reporting again.
		if (this.bufferPercent< percent) {
			// Example: updates of 10, 40 and 30 forward 0.1 and 0.4 and drop 30. The field keeps
			// the raw 40, while the callback gets a fraction.
			this.bufferPercent = percent;
			if (this.callback != null)
				try {
					this.callback.onBufferUpdate(percent / 100.0F);
				} catch (RemoteException e) {
					reportError(e);
				}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
		if (this.callback != null)
			try {
				this.callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (this.callback != null)
			try {
				this.callback.onCompleted();
			} catch (RemoteException e) {
				reportError(e);
			}
	}


	/**
	 * Reports locally, then passes the message to the client. A failure of that remote call is
	 * only reported, so errors don't loop back here.
	 */
	final void reportError(Exception exception) {
		ErrorReporter.report(exception);
		if (this.callback != null)
			try {
				this.callback.onError(exception.getMessage());
			} catch (RemoteException e) {
				ErrorReporter.report(e);
			}
	}


	final void cancelNotification() {
		this.notificationManager.cancel(this.notificationId);
	}



}
