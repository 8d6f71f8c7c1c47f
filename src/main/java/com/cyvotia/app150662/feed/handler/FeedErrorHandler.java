/*
 * Handles a failed feed load. It reads result, view and section from the message, shows
 * CacheStatus's error text under a fixed heading, and swaps the progress indicator for the refresh
 * button. It then asks navigation to show the error view for that view id and section. A missing
 * "view" key reads as 0 and a missing "section" as null.
 */
package com.cyvotia.app150662.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.handler.ActivityMessageHandler;

public final class FeedErrorHandler
        implements ActivityMessageHandler
{



    @Override
    public final void handleMessage(BaseActivity activity, Message msg)
    {
        // These views are looked up across the whole activity, not inside a section view as
        // FeedLoadedHandler does.
        TextView textView = (TextView)activity.findViewById(R.id.slider_text);
        TextView msgText = (TextView)activity.findViewById(R.id.error_text);
        int result = msg.getData().getInt("result");
        int viewId = msg.getData().getInt("view");
        String section = msg.getData().getString("section");
        msgText.setText(CacheStatus.getErrorMessage(activity, result));
        textView.setText("Aw Snap!");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getNavigation().findView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
