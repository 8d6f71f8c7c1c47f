/*
 * Client-side controller for the audio service. initialize starts the service and binds to it.
 * Once AudioServiceConnection reports the connection, service is set, the callback stub is
 * registered, the stored URLs and title are sent, and the listener hears onConnected. Most calls
 * then forward to the remote service and report failures instead of throwing. Calls made before
 * the connection either return defaults or fail on the null service inside their try block.
 */
package com.cyvotia.app150662.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.RemoteAudioCallbackStub;
import com.cyvotia.remote.RemoteAudioService;
import com.cyvotia.app150662.error.ErrorReporter;

public final class AudioPlayer {

    private Intent serviceIntent;
    private ServiceConnection connection;
    /**
     * Passes the service's events to listener; it is created once here and registered again on
     * every connection.
     */
    final RemoteAudioCallbackStub callbackStub;
    AudioListener listener;
    /**
     * Holds bindService's result, so unbindService only unbinds a connection that was made.
     */
    private boolean bound;

    //whether the player has been started and not yet released
    private boolean started;

    //url returned when the service can't be asked for the current one
    private String fallbackUrl;

    //the context used to reach the service
    private Context context;

    //actual audio service if available.
    RemoteAudioService service;
    private String title;
    private String entryUrl;
    private String audioUrl;
    private String pageUrl;

    //highest buffer level reported by the service
    float bufferPercent;


    /**
     * The service's answer favours the previously started URL. Without a service, or when the call
     * fails, this returns the audio URL given to initialize, or null before initialize.
     */
    public final String getCurrentUrl() {
        if (this.service != null) {
            try {
                return this.service.getCurrentUrl();
            } catch (RemoteException e) {
                ErrorReporter.report(e);
            }
        }
        return this.fallbackUrl;
    }


    public AudioPlayer() {
        this.serviceIntent = null;
    	this.service = null;
    	this.bound = false;
    	this.listener = null;
    	this.bufferPercent = 0.0F;
    	this.started = false;
    	this.callbackStub = new PlaybackCallbackAdapter(this);
    	this.connection = new AudioServiceConnection(this);        
    }

    public final void initialize(Context context, String pageUrl, String title, String entryUrl, String audioUrl, AudioListener listener) {
        this.context = context;
        this.listener = listener;
        this.audioUrl = audioUrl;
        this.pageUrl = pageUrl;
        this.title = title;
        this.fallbackUrl = audioUrl;
        this.entryUrl = entryUrl;
        this.serviceIntent = new Intent(context, AudioService.class);
        // Starting the service before binding keeps it alive after unbindService, so playback can
        // continue with no client bound.
        context.startService(this.serviceIntent);
        this.context = context;
        // started is set only when binding succeeds; a failed bind tells the listener and leaves
        // release a no-op.
        if (!bindService()) {
            if (listener != null)
                listener.onError("Failed to bind to audio service");
        } else {
            this.started = true;
        }
    }

    /**
     * Returns the value AudioService stores, the raw 0 to 100 buffering percentage, not the 0 to 1
     * fraction the listener receives.
     */
    public final float getBufferPercent() {
        try {
            if (this.service != null)
                return this.service.getBufferPercent();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return 0.0F;
    }

    public final int getDuration() {
    	try {
    		return this.service != null ? this.service.getDuration() : 0;
    	} catch (Exception e) {
    		ErrorReporter.report(e);
    	}
    	return 0;
    }

    public final boolean isPlaying() {
    	try {
    		return this.service != null ? this.service.isPlaying() : false;
    	} catch (Exception e) {
				ErrorReporter.report(e);
    	}
    	return false;
    }


    public final void startProgressTracking() {
    	try {
    		if (this.service != null)
    			this.service.startProgressTracking();
    	} catch (Exception e) {
			ErrorReporter.report(e);
    	}
    }

    public final void stopProgressTracking() {
    	try {
    		if (this.service != null)
    			this.service.stopProgressTracking();
    	} catch (Exception e) {
			ErrorReporter.report(e);
    	}
    }

    /**
     * load, start, pause and seekTo don't check service. Before the connection, the
     * NullPointerException is caught and reported, and only load also tells the listener.
     */
    public final void load() {
    	try {
    		this.service.load();
    	} catch (Exception e) {
			ErrorReporter.report(e);
			if (this.listener != null)
				this.listener.onError(e.getMessage());
    	}
    }

    public final void start() {
    	try {
    		this.service.start();
    	} catch (Exception e) {
			ErrorReporter.report(e);
    	}
    }

    public final void release() {
    	// Guarded by started, so the service is released at most once per successful initialize.
    	if (this.started) {
    		try {
    			this.service.release();
    		} catch (Exception e) {
    			ErrorReporter.report(e);
    		}
    		this.started = false;
    	}
    }

    /**
     * Releases and stops the service only when nothing is playing. Unbinding happens either way,
     * so an active stream keeps running in the started service.
     */
    public final void stopIfIdle() {
    	if (!this.isPlaying()) {
	    	this.release();
	    	this.context.stopService(this.serviceIntent);
    	}
    	unbindService();
    }

    /**
     * Only unbinds; the started service and any playback keep going.
     */
    public final void stopAndUnbind() {
    	unbindService();
    }

    public final void pause() {
    	try {
    		this.service.pause();
    	} catch (Exception e) {
			ErrorReporter.report(e);
    	}
    }

    public final void seekTo(int position) {
    	try {
    		this.service.seekTo(position);
    	} catch (Exception e) {
			ErrorReporter.report(e);
    	}
    }


    final void registerWithService() {
    	try {
    	    this.service.init(this.pageUrl, this.audioUrl, this.title, this.entryUrl);
    	} catch (Exception e) {
			ErrorReporter.report(e);
    	}
    }


    public final boolean bindService() {
    	// context and serviceIntent must already be set by initialize; BIND_AUTO_CREATE creates
    	// the service if needed.
    	this.bound = this.context.bindService(this.serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
    	return this.bound;
    }

    public final void unbindService() {
    	if (this.bound) {
        	if (this.service != null) {
        		try {
            		// The callback is cleared before unbinding so the service stops calling into
            		// this player.
            		this.service.unregisterCallback();
        		} catch (Exception e) {
        			ErrorReporter.report(e);
        		}
        	}
        	this.context.unbindService(this.connection);
        	this.bound = false;
    	}
    }

}
