/*
 * Receives the result of the splash feed load. On success it sends message 10001 to the activity's
 * Handler, unless SplashDelayThread has already timed out and set loaded. Errors are only
 * reported.
 */
package com.cyvotia.app150662.activity;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;

final class SplashLoadCallback implements ResultCallback {
	private SplashActivity activity;
	/**
	 * Written by SplashDelayThread when it times out, and read on success to skip the message.
	 */
	boolean loaded;
	SplashLoadCallback(SplashActivity activity){
		this.activity = activity;
		loaded = false;
	}
	@Override
	public final void onSuccess(Object result, Integer newVersion) {
		if (!loaded){
			activity.getHandler().sendEmptyMessage(10001);
		}
	}
	@Override
	public final void onComplete(Object result, Integer newVersion) {
	}
	@Override
	public final void onMessage(String message) {
	}
	@Override
	public final void onError(Exception e, Integer newVersion) {
		ErrorReporter.report(e);
	}
}
