/*
 * FIFO queue of pending sessions. load rebuilds one Session per "session_" file in the app's files
 * directory and appends it.
 */
package com.cyvotia.app150662.session;

import android.content.Context;

import com.cyvotia.app150662.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue
{
	private Queue sessions = new ConcurrentLinkedQueue();
	
	public final synchronized void add(Session s)
	{
		sessions.add(s);
	}
	
	public final synchronized Session next()
	{
		return (Session)sessions.poll();
	}

	public final synchronized void load(Context c)
	{
		File[] files = c.getFilesDir().listFiles(new SessionFileFilter());
		// listFiles returns null when the directory cannot be listed.
		if(files != null)
		{
			for(File file : files)
			{
				try
				{
					// The file name is passed as the key before read loads the contents.
					Session s = new Session(file.getName());
					s.read(c);
					
					sessions.add(s);
				}
				catch (Exception e)
				{
					// A file that fails to load is reported and skipped, and the remaining files
					// still load.
					ErrorReporter.report(e);
				}
			}
		}
	}
	
	public final boolean isEmpty()
	{
		return sessions.isEmpty();
	}
}
