/*
 * Runs FeedManager.updateFeed off the UI thread for the first url passed to execute, then calls
 * onSuccess with the holder's flags back on the UI thread. The holder field carries the result
 * from doInBackground to onPostExecute. The listener also gets updateFeed's own callbacks from the
 * background thread.
 */
package com.cyvotia.app150662.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.feed.loader.FeedHolder;

final class FeedLoadTask extends AsyncTask {
    private FeedHolder holder;
    private FeedManager manager;

    private ResultCallback listener;
    private Context context;

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] urls = (String[]) params;
        holder = manager.updateFeed(context, urls[0], listener);
        // updateFeed always returns a holder, building one after a failure, but the feed inside it
        // can be null.
        return holder.getFeed();
    }

    @Override
    protected final void onPostExecute(Object feed) {
        if (listener != null) {
            listener.onSuccess(feed, Integer.valueOf(holder.getFlags()));
        }
    }

    public FeedLoadTask(FeedManager manager, Context context, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }
}
