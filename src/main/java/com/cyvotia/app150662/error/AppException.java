/*
 * Checked exception for application errors, optionally wrapping an underlying cause.
 */
package com.cyvotia.app150662.error;

public class AppException extends Exception
{
	public AppException()
	{
		super();
	}
	public AppException(Throwable t)
	{
		super(t);
	}
}
