package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.session.Session;

import java.io.File;

/**
 * Thread that empties the session queue. 
 * 
 */
final class SessionSenderThread extends Thread {
	// Running from the start, so a stopSending that comes before run begins is kept.
	private boolean running = true;
	private SessionComponent owner = null;
	private Context context = null;
	
	public SessionSenderThread(SessionComponent allocatingComponent, Context ctx) {
		super("Session Sender");
		this.owner = allocatingComponent;
		this.context = ctx;
	}
	
@Override
public final void run() {
	while (running) {
		while (!owner.sessionQueue.isEmpty() && running) {
			Session session = owner.sessionQueue.next();
			
			if (owner.sender != null) {
				try {
					LoggingComponent.getLogger().info("Recording session " + session.getStartTime());					
					if (owner.sender.send()) {
						LoggingComponent.getLogger().info("Destroying session " + session.getStartTime());
						File sessionFile = session.getInternalFile(context);
						if (sessionFile.exists()) {						
							sessionFile.delete();
						}
					}					
				} catch (Exception e) {
					ErrorReporter.logMessage("Failed to record session", e);
				}
			} else {
				LoggingComponent.getLogger().error("No transport for session recording");
			}
		}
		
		// the queue is checked again under the lock, so a session queued before wakeUp is not missed
		synchronized (this) {					
			if (running && owner.sessionQueue.isEmpty()) {
				try {
					wait();
				} catch (InterruptedException e) {
					// ignore
				}
			}
		}
	}
}

public final synchronized void stopSending() {
	running = false;
	notifyAll();
}

public final synchronized void wakeUp() {
	notifyAll();
}
}
