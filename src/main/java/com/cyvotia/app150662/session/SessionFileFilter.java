/*
 * Accepts regular files whose names start with "session_", the prefix Session keys use.
 */
package com.cyvotia.app150662.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter
{
	public final boolean accept(File file)
	{
		return file.isFile() && file.getName().startsWith("session_");
	}
}
