/*
 * Contract for sending session data; send returns a success flag and may throw IOException.
 */
package com.cyvotia.app150662.session;

import java.io.IOException;

public interface SessionSender
{
	public abstract boolean send() throws IOException;
}
