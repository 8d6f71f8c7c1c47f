/*
 * Handles a finished feed load. It finds the list and section views from the message's ids, swaps
 * the spinner for the refresh button and attaches a new scroll listener, then looks up the parsed
 * feed in the feed cache by URL. When the feed exists it goes on the adapter, non-empty entries
 * replace the adapter's list, and the adapter is attached to the list. A missing feed only logs an
 * error, and a negative viewIndex skips navigation in both cases.
 */
package com.cyvotia.app150662.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.feed.FeedAdapter;
import com.cyvotia.app150662.feed.FeedScrollListener;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.handler.ActivityMessageHandler;

import java.util.List;

public final class FeedLoadedHandler
        implements ActivityMessageHandler
{


    private FeedScrollListener scrollListener;
    private FeedAdapter adapter;
    private int viewIndex;

    public FeedLoadedHandler(FeedAdapter adapter, int view)
    {
        this.adapter = adapter;
        viewIndex = view;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg)
    {
        Bundle bundle = msg.getData();
        String feedUrl = bundle.getString("url");
        int viewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        LoggingComponent.getLogger().info("Feed [" + feedUrl + "] loaded");

        // The view id from the message must name an AbsListView, or this cast fails.
        AbsListView listView = (AbsListView)activity.findViewById(viewId);
        View sectionView = activity.findViewById(sectionViewId);
        // The spinner is hidden and the refresh button shown.
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        sectionView.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        Feed feed = SystemManager.getInstance().getFeed().getFeed().getFeed(feedUrl);

        // Each loaded message installs a new listener on the list.
        scrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);

        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setFeedUrl(feedUrl);

            List entries = feed.getEntries();
            // A null or empty entry list leaves the adapter's earlier entries in place.
            if(entries != null && entries.size() > 0)
            {
                adapter.setEntries(entries);
                // Reset follows the swap so images for the new rows are requested again rather
                // than treated as pending.
                adapter.reset();
                adapter.notifyDataSetChanged();
            } else
            {
                LoggingComponent.getLogger().warn("No entries for feed [" + feedUrl + "]");
            }

            listView.setAdapter(adapter);

            // A negative index means the handler leaves the current screen as it is.
            if(viewIndex >= 0)
                SystemManager.getInstance().getNavigation().findView(viewIndex);
        } else
        {

            LoggingComponent.getLogger().error("No reference for feed [" + feedUrl + "]");

            if(viewIndex >= 0)
                SystemManager.getInstance().getNavigation().findView(R.id.errorview);
        }
    }
}
