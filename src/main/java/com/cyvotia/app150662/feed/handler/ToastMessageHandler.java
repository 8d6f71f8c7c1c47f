/*
 * Ends the loading state by hiding the progress indicator and showing the refresh button. It then
 * passes the message's "text" to ErrorDialogs.showErrorDialog, the key FeedLoadCallback.onError
 * fills.
 */
package com.cyvotia.app150662.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.handler.ActivityMessageHandler;
import com.cyvotia.app150662.util.ErrorDialogs;

public final class ToastMessageHandler
        implements ActivityMessageHandler
{


    @Override
    public final void handleMessage(BaseActivity activity, Message msg)
    {
        View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        ErrorDialogs.showErrorDialog(activity, msg.getData().getString("text"));
    }
}
