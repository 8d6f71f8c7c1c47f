/*
 * Static helpers that send throwables to analytics and the log. report passes the error to the
 * analytics component when one is set. It then logs the error with its cause, or prints the stack
 * trace when no logger exists. The two warn helpers call the logger directly.
 */
package com.cyvotia.app150662.error;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.logging.Logger;

public final class ErrorReporter
{
	public static final void report(Throwable t)
	{
		if (SystemManager.getInstance().getAnalytics() != null)
		{
			SystemManager.getInstance().getAnalytics().reportError(t);
		}
		
		Logger logger = LoggingComponent.getLogger();
		if(logger != null)
		{
			logger.errorWithCause(t.getMessage(), t);
		}
		else
		{
			t.printStackTrace();
		}
	}
	
	/**
	 * Logs a whole stack trace, not just the top-level exception name.
	 */
	public static final void logWithStack(String message, Throwable t)
	{
		LoggingComponent.getLogger().warnWithCause(message, t);
	}
	
	public static final void logMessage(String message, Throwable t)
	{
		// Only the throwable's message is kept, not its stack trace; a null message gives text
		// such as "failed:null".
		LoggingComponent.getLogger().warn(message + ":" + t.getMessage());
	}
}
