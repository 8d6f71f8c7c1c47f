/*
 * Serves feeds and entities from the local database through the static methods of
 * com.cyvotia.app150662.feed.FeedManager and starts FeedLoadTask for asynchronous loads,
 * cancelling the previous task each time. The synchronous lookups report exceptions and return
 * null instead of throwing.
 */
package com.cyvotia.app150662.data;

import android.content.Context;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.feed.FeedStore;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;

import java.sql.SQLException;

public final class FeedManager implements FeedStore {
    private FeedLoadTask task;

    public FeedManager(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public final Feed getFeed(String url) {
        Feed feed = null;
        try {
            // Includes the feed's entries; findFeed below leaves them out.
            feed = loadFeed(url, false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return feed;
    }

    @Override
    public final Feed findFeed(String url) {
        Feed feed = null;
        try {
            feed = loadFeed(url, true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return feed;
    }

    @Override
    public final Entity getEntity(String feedUrl, String url) {
        Entity entity = null;
        try {
            // The lookup goes by the entity url alone.
            entity = com.cyvotia.app150662.feed.FeedManager.getEntityByUrl(url);
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return entity;
    }

    @Override
    public final void loadFeed(String url, ResultCallback listener) {
        if (task != null) {
            // The previous task is cancelled so that its onPostExecute is not delivered.
            clear();
        }

        task = new FeedLoadTask(this, context, listener);
        task.execute(url);
    }

    /**
     * Shared with FeedLoadTask; with skipEntries true the entries are left unset, for callers that
     * need only the feed itself.
     */
    static Feed loadFeed(String url, boolean skipEntries) throws SQLException {
        Feed feed = com.cyvotia.app150662.feed.FeedManager.getFeedByUrl(url);
        if (feed != null && !skipEntries) {
            feed.setEntries(com.cyvotia.app150662.feed.FeedManager.getFeedEntries(feed));
        }

        return feed;
    }

    @Override
    public final void clear() {
        if (task != null) {
            // true lets the worker thread be interrupted.
            task.cancel(true);
            task = null;
        }
    }
}
