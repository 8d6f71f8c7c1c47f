package com.cyvotia.app150662.image.callback;

import android.content.Context;

import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;

/**
 * BitmapCallback notifies a BaseActivity's handler
 * when a bitmap load completes.
 *
 */

public final class BitmapCallback implements ResultCallback {

    /* Context holds the context of the object. */
    private Context context;

    /**
     * Constructor
     * @param context The context of the BitmapCallback object
     */
    public BitmapCallback(Context context)
    {
        this.context = context;
    }
    /**
     * onComplete: sends message 10004 to the activity's handler
     */
	@Override
	public final void onComplete(Object obj, Integer flags) {
        // Only a BaseActivity exposes a handler, so for any other context the completion is
        // dropped without notice.
        if(context instanceof BaseActivity)
        {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10004);
        }
	}

    /**
     * onError: report the error
     */
	@Override
	public final void onError(Exception ex, Integer flags) {
        ErrorReporter.report(ex);
    }

    /**
     * Progress messages and onSuccess are ignored; only onComplete and onError have an effect.
     */
    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onSuccess(Object obj, Integer flags) {
    }
}
