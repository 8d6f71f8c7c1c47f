/*
 * Implements the remote audio interface for AudioService by acting directly on its package fields.
 * init stores what to play. load builds a new MediaPlayer and prepares it asynchronously, and the
 * service's onPrepared tells the client when it is ready. start plays, posts a notification and
 * starts a progress thread; pause, resume, seekTo and release act on the same player. Most
 * failures go through reportError, and several calls rebuild the player with load when it is in a
 * bad state.
 */
package com.cyvotia.app150662.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.remote.RemoteAudioCallback;
import com.cyvotia.remote.RemoteAudioServiceStub;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.FeedLaunchActivity;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.StringUtils;

final class AudioServiceBinder extends RemoteAudioServiceStub {

	final AudioService service;

	AudioServiceBinder(AudioService service) {
		this.service = service;
	}

    @Override
    public final void init(String pageUrl, String audioUrl, String title, String entryUrl) {
        try {
            LoggingComponent.getLogger().info("MediaPlayerService init for "+ entryUrl);
            // The old URL becomes previousUrl only when there was one. Example: start plays A, so
            // previousUrl is A. Then init B keeps previousUrl at A and sets audioUrl to B, so
            // getCurrentUrl still answers A until start plays B.
            if (!StringUtils.isEmpty(this.service.audioUrl))
                this.service.previousUrl = this.service.audioUrl;
            this.service.audioUrl = audioUrl;
            this.service.pageUrl = pageUrl;
            this.service.entryUrl = entryUrl;
            this.service.title = title;
        } catch (Exception e) {
			this.service.reportError(e);
        }
    }

    @Override
    public final String getCurrentUrl() {
        // Prefers previousUrl, which start or a replacing init sets, so a stream that was playing
        // is reported until a new one starts.
        return !(StringUtils.isEmpty(this.service.previousUrl)) ? this.service.previousUrl: this.service.audioUrl;
    }

    @Override
    public final void seekTo(int position) {
        try {
            if (this.service.player != null)
        	    this.service.player.seekTo(position);
        } catch (Exception e) {
        	// A failed seek rebuilds and re-prepares the player from audioUrl, then reports the
        	// error to the client.
        	load();
			this.service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        if (this.service.player != null)
            try {
                return this.service.player.getDuration();
            } catch (IllegalStateException e) {
            	// When the player can't answer in its current state, it is rebuilt and 0 is
            	// returned. isPlaying does the same and returns false.
            	load();
            }
        return 0;
    }

    @Override
    public final float getBufferPercent() {
        return this.service.bufferPercent;
    }

    @Override
    public final boolean isPlaying() {
        try {
            if ((this.service.player!= null) && (this.service.player.isPlaying()))
                return true;
        } catch (IllegalStateException e) {
        	load();
        }
        return false;
    }

    @Override
    public final void load() {
        try {
            // Releasing the old player first also cancels the notification and stops its progress
            // thread.
            if (this.service.player != null)
                release();
            this.service.bufferPercent = 0.f;
            this.service.player = new MediaPlayer();
            this.service.player.setOnPreparedListener(this.service);
            this.service.player.setOnBufferingUpdateListener(this.service);
            this.service.player.setOnSeekCompleteListener(this.service);
            this.service.player.setOnCompletionListener(this.service);
            this.service.player.setDataSource(this.service, Uri.parse(this.service.audioUrl));
            // prepareAsync returns at once; the service's onPrepared reports when the stream is
            // ready.
            this.service.player.prepareAsync();
        } catch (Exception e) {
			this.service.reportError(e);
        }
    }

    @Override
    public final void startProgressTracking() {
        startProgressThread();
    }

	@Override
	public final void stopProgressTracking() {
		// Stops only the polling thread; the player keeps its state.
		if (this.service.playbackThread != null) {
			this.service.playbackThread.stopTracking();
			this.service.playbackThread = null;
		}
	}

    @Override
    public final void start() {
        try {
            if (this.service.player != null) {
                this.service.player.start();
                // Cancelling and then reposting with the same id leaves one notification for the
                // current item.
                this.service.cancelNotification();
                Bundle extras = null;
                CharSequence tickerText = this.service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play, tickerText, System.currentTimeMillis());
                Intent intent;
                // With an entry URL, the notification opens FeedLaunchActivity with the page and
                // entry URLs as url and entry_url extras; otherwise it opens MainActivity.
                if (!StringUtils.isEmpty(this.service.entryUrl)) {
                    intent = new Intent(this.service, FeedLaunchActivity.class);
                    extras = new Bundle();
                    extras.putString("url", this.service.pageUrl);
                    extras.putString("entry_url", this.service.entryUrl);
                    LoggingComponent.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
                    intent.putExtras(extras);
                } else {
                    intent = new Intent(this.service, MainActivity.class);
                }
                PendingIntent contentIntent = PendingIntent.getActivity(this.service, 0, intent, 268500992);
                notification.setLatestEventInfo(this.service, this.service.title, this.service.getText(R.string.audio_service_hint), contentIntent);
                this.service.notificationManager.notify(this.service.notificationId, notification);
                if (this.service.callback != null)
                    this.service.callback.onStarted();

                //remember the url that is now playing
			this.service.previousUrl = this.service.audioUrl;
                // Skipped when a running tracker already exists.
                startProgressThread();
            }
        } catch (Exception e) {
        	// The failure is reported to the client first, then the player is rebuilt from
        	// audioUrl. The rebuilt player does not play until start is called again.
        	this.service.reportError(e);
        	load();
        }
    }

    private void startProgressThread() {
        // A new thread is created only when a player exists and there is no tracker or the old one
        // has been stopped, so a running tracker is not duplicated.
        if (((this.service.playbackThread == null) || (!this.service.playbackThread.isRunning()))
            && (this.service.player != null)) {
            this.service.playbackThread = new ProgressListenerThread(this, this.service.player);
            this.service.playbackThread.start();
        }
    }

    @Override
    public final void pause() {
        try {
            if (this.service.player != null) {
                this.service.player.pause();
                // Removes the now-playing notification; resume posts it again.
                this.service.cancelNotification();
                if (this.service.callback != null)
                    this.service.callback.onPaused();
            }
        } catch (Exception e) {
        	this.service.reportError(e);        
        }
    }

    @Override
    public final void resume() throws RemoteException {
        // Unlike the other controls, this has no catch, so a failure propagates to the caller
        // instead of going to reportError.
        if (this.service.player != null) {
            this.service.player.start();
            this.service.cancelNotification();
            CharSequence tickerText = this.service.getText(R.string.audio_service_started);
            Notification notification = new Notification(android.R.drawable.ic_media_play, tickerText, System.currentTimeMillis());
            Intent intent;
            if (!StringUtils.isEmpty(this.service.entryUrl)) {
                intent = new Intent(this.service, FeedLaunchActivity.class);
                Bundle extras = new Bundle();
                extras.putString("url", this.service.pageUrl);
                extras.putString("entry_url", this.service.entryUrl);
                LoggingComponent.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
                intent.putExtras(extras);
            } else {
                intent = new Intent(this.service, MainActivity.class);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this.service, 0, intent, 268500992);
            notification.setLatestEventInfo(this.service, this.service.title, this.service.getText(R.string.audio_service_hint), contentIntent);
            this.service.notificationManager.notify(this.service.notificationId, notification);
            if (this.service.callback!= null)
                this.service.callback.onResumed();
        }
    }

    /**
     * Stops the tracker after releasing and dropping the player. bufferPercent is reset even when
     * there was no player.
     */
    @Override
    public final void release() {
        try {
            if (this.service.player != null) {
                this.service.player.release();
                this.service.player = null;
                this.service.cancelNotification();
                if (this.service.callback != null)
                    this.service.callback.onReleased();
                if (this.service.playbackThread != null) {
                    this.service.playbackThread.stopTracking();
                    this.service.playbackThread = null;
                }
            }
            this.service.bufferPercent = 0.f;
        } catch (Exception e) {
			this.service.reportError(e);           
        }
    }

    @Override
    public final void registerCallback(RemoteAudioCallback callback) {
        // Only one callback is held, so a later registration replaces the earlier client's.
        this.service.callback = callback;
    }

    @Override
    public final void unregisterCallback() {
        // Clears whichever callback is current, even one that another client registered.
        this.service.callback = null;
    }

}
