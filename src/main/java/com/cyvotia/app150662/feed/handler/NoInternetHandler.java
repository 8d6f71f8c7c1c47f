/*
 * Shows fixed no-connection text in both the heading and the error area, and swaps the progress
 * indicator for the refresh button. It then asks navigation for the error view with the message's
 * view id and section. Unlike FeedErrorHandler it ignores any result code.
 */
package com.cyvotia.app150662.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.handler.ActivityMessageHandler;

public final class NoInternetHandler
        implements ActivityMessageHandler
{


    @Override
    public final void handleMessage(BaseActivity activity, Message msg)
    {
        TextView textView = (TextView)activity.findViewById(R.id.slider_text);
        TextView msgText = (TextView)activity.findViewById(R.id.error_text);
        // A missing "view" key reads as 0 and a missing "section" key as null.
        int viewId = msg.getData().getInt("view");
        String section = msg.getData().getString("section");
        msgText.setText("No Internet Connection");
        textView.setText("No Internet Connection");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getNavigation().findView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
