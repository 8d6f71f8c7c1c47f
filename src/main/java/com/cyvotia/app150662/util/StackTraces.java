/*
 * Turns a throwable's full printed stack trace into a string.
 */
package com.cyvotia.app150662.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {

	public static final String getStackTraceString(Throwable e) {
		// The message is only a fallback, kept if flushing the writer throws.
		String result = e.getMessage();
		
		Writer sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		e.printStackTrace(pw);
		
		try
		{
			pw.flush();
			sw.flush();
			result = sw.toString();
		}
		catch (IOException ignored)
		{
		}
		
		return result;
	}

}
