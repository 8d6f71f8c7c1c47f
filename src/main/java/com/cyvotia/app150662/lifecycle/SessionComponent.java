package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.session.Session;
import com.cyvotia.app150662.session.SessionQueue;
import com.cyvotia.app150662.session.SessionSender;
import com.cyvotia.app150662.session.http.HttpSessionSender;

import java.io.IOException;

/**
 * Triggers the sending of user/session information to an external recipient.
 * 
 */
public final class SessionComponent extends LifecycleComponent {
SessionQueue sessionQueue;
SessionSender sender;
private SessionSenderThread sessionSender = null; 

public SessionComponent() {
	
}

@Override
protected final boolean initialize(Context context) throws IOException {
	sessionQueue = new SessionQueue();
	sessionQueue.load(context);
	
	HttpSessionSender sender = new HttpSessionSender();
	sender.buildUrl();
	this.sender = sender;
	
	// stop the thread, if it is running
	// before this cycle of sessions
	if (sessionSender != null) {
		sessionSender.stopSending();
	}
	
	// kick off a new thread
	sessionSender = new SessionSenderThread(this, context);
	sessionSender.setDaemon(true);
	sessionSender.start();
	
	// write this session and queue it for sending
	Session s = new Session();
	s.start();
	s.write(context);
	sessionQueue.add(s);
	
	// tell the session sender that there's work!
	sessionSender.wakeUp();
	
	return true;
}

@Override
protected final void release(Context context) {
	if (sessionSender != null) {
		sessionSender.stopSending();
		sessionSender = null;
	}
}

}
