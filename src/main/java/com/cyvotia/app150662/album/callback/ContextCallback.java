package com.cyvotia.app150662.album.callback;

import android.content.Context;

import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.task.ResultCallback;

/**
 * Reports errors and sends message 10005 to the activity's handler on completion; success and text
 * messages are ignored.
 */
public final class ContextCallback implements ResultCallback {
    private Context context;
    
    @Override
    public final void onSuccess(Object obj, Integer requestCode) {
    }

    @Override
    public final void onComplete(Object obj, Integer requestCode) {
        // Only a BaseActivity context has a handler, so any other context gets no completion
        // message.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onError(Exception e, Integer requestCode) {
    	ErrorReporter.report(e);
    }

    public ContextCallback(Context c) {
        context = c;
    }
}
