package com.cyvotia.app150662.album.callback;

import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.task.ResultCallback;

/**
 * Reports errors and sends message 10002 to the activity's handler on completion.
 */
public final class ActivityCallback implements ResultCallback {

    private BaseActivity activity;
    
    @Override
    public final void onSuccess(Object obj, Integer requestCode) {
    }

    @Override
    public final void onComplete(Object obj, Integer requestCode) {
        // The activity passed to the constructor must be non-null.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onError(Exception e, Integer requestCode) {
    	ErrorReporter.report(e);
    }

    public ActivityCallback(BaseActivity a) {
        activity = a;
    }
}
