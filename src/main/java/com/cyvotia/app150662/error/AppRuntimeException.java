/*
 * Final subclass of the checked AppException, so callers must catch or declare it.
 */
package com.cyvotia.app150662.error;

public final class AppRuntimeException extends AppException
{
	public AppRuntimeException()
	{
		super();
	}
	
	public AppRuntimeException(Throwable t)
	{
		super(t);
	}
}
