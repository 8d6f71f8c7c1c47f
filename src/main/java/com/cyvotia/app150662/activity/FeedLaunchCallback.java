/*
 * Receives the result of the feed launch task. On success it starts the stored intent, finishes
 * this activity, and passes 0 to overridePendingTransition so the switch has no animation.
 * Completion and message events are ignored.
 */
package com.cyvotia.app150662.activity;

import android.content.Intent;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;

final class FeedLaunchCallback implements ResultCallback{
	private FeedLaunchActivity activity;
	private Intent intent;
	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public final void onSuccess(Object result, Integer newVersion) {
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
	@Override
	public final void onComplete(Object result, Integer newVersion) {
	}
	@Override
	public final void onMessage(String message) {
	}
	@Override
	public final void onError(Exception e, Integer newVersion) {
		// On error the feed is not opened; the error is reported and this activity closes.
		ErrorReporter.report(e);
		activity.finish();
	}
}
