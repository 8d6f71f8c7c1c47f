package com.cyvotia.app150662.feed;

import android.widget.AbsListView;

/**
 * Marks the adapter inactive while the list view is scrolling and resumes it once scrolling stops.
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private FeedAdapter adapter;

    public FeedScrollListener(FeedAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both deactivate the adapter.
        if (scrollState != SCROLL_STATE_IDLE) {
            adapter.setActive(false);
        } else {
            adapter.setActive(true);
            if (adapter.isPaused()) {
                adapter.resume();
                // Rebinds visible rows once a paused adapter resumes.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
