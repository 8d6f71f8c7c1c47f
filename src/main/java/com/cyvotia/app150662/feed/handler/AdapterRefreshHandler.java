/*
 * Refreshes the given feed adapter's rows when it is active; otherwise it marks the adapter paused
 * so the skipped refresh can be seen later.
 */
package com.cyvotia.app150662.feed.handler;

import android.os.Message;

import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.feed.FeedAdapter;
import com.cyvotia.app150662.handler.ActivityMessageHandler;

public final class AdapterRefreshHandler
        implements ActivityMessageHandler
{

    private FeedAdapter adapter;

    public AdapterRefreshHandler(FeedAdapter feedAdapter)
    {
        adapter = feedAdapter;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg)
    {
        if(adapter.isActive())
        {
            adapter.notifyDataSetChanged();
        } else
        {
            adapter.pause();
        }
    }

}
