package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.logging.AndroidLogger;
import com.cyvotia.app150662.logging.Logger;

/**
 * Wrapper for various logger implementations throughout the CyvoTia.
 *
 */
public final class LoggingComponent extends LifecycleComponent {
private AndroidLogger loggerImpl = new AndroidLogger();

@Override
protected final boolean initialize(Context context) {		
	if (this.loggerImpl != null) {
		this.loggerImpl.resetLevel();
	}
	
	return true;
}

/**
 * Default application logger.
 * 
 * @return A logger implementation.
 */
public static final Logger getLogger() {
	LoggingComponent comp = (LoggingComponent)SystemManager.getInstance().getService(SystemManager.loggingId);
	return comp.loggerImpl;
}
}
