/*
 * Loads one feed in the background, from the local database if it is stored there and otherwise
 * from the network, and reports to a ResultCallback. fetchFeed runs on the worker thread, sets
 * feed and error, and calls onComplete. onPostExecute then runs on the main thread and reads those
 * fields to call onSuccess or onError. ProgressForwarder reads listener and writes error from
 * another object, so both fields are package-visible.
 */
package com.cyvotia.app150662.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.feed.loader.FeedHolder;
import com.cyvotia.app150662.util.ConnectivityUtils;

final class FeedLoadTask extends AsyncTask<String, Void, Integer> {
    private FeedManager manager;
    ResultCallback listener;

    private Context context;
    private Feed feed;

    /**
     * Set by the catch in fetchFeed or by ProgressForwarder.onError; onPostExecute calls onError
     * only when it is non-null.
     */
    Exception error;

    public FeedLoadTask(FeedManager manager, Context context, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected final Integer doInBackground(String... urls) {
        // Only urls[0] is used. With no argument the index error is caught, status stays
        // 0x10000001 and error is set, so onPostExecute calls onError.
        return fetchFeed(urls);
    }

    private Integer fetchFeed(String... urls) {
        // 268435457 is 0x10000001, which describe names not found; it stays the result unless a
        // branch below sets another.
        int status = 268435457;

        FeedHolder result = null;

        try {
            // Look to see if we have one in the DB already.
            feed = FeedManager.loadFeed(urls[0], false);

            if (feed == null) {
                 // If not, check the network, if available.
                if (ConnectivityUtils.isConnected(context)) {
                    ProgressForwarder progressHandler = null;
                    if (listener != null) {
                        // Progress is forwarded only when there is a listener, because
                        // ProgressForwarder passes messages straight to it.
                        progressHandler = new ProgressForwarder(this);
                    }

                    result = com.cyvotia.app150662.feed.FeedManager.getInstance().fetchFeed(context, urls[0], progressHandler);
                    status = result != null ? result.getFlags() : 268435457;
                } else {
                    // 268439824 is 0x10001110, which describe names no network.
                    status = 268439824;
                }
            } else {
                // A stored feed counts as success, 0x01000000.
                status = 16777216;
            }

            // A database hit is a success too, so onPostExecute reports it through onSuccess as well.
            if (listener != null) {
                // These onComplete calls run on the worker thread, before onPostExecute.
                if (feed != null) {
                    listener.onComplete(feed, 16777216);
                } else if (result != null) {
                    // Keeping the fetched feed in the field lets onPostExecute pass it to
                    // onSuccess.
                    feed = result.getFeed();
                    if (feed != null) {
                        listener.onComplete(feed, 16777216);
                    } else if (error == null) {
                        // Skipped once an error is recorded; onPostExecute then reports that error
                        // through onError if the status is not a success.
                        listener.onComplete(null, result.getFlags());
                    }
                } else {
                    listener.onComplete(null, status);
                }
            }

        } catch (Exception e) {
            // Hold on to any errors.
            error = e;
        }

        return status;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        int status = result.intValue();
        // Success means 0x01000000 is the only bit set within the 0x11000000 mask
        if ((status & 0x11000000) == 16777216) {
            if (listener != null) {
                if (feed != null) {
                    listener.onSuccess(feed, 16777216);
                } else {
                    // Success flags without a feed, such as a fetch whose result holds no feed,
                    // are passed on as 0x10000001, not found.
                    listener.onSuccess(null, 268435457);
                }
            }
        } else if (error != null && listener != null) {
            // A failure with no recorded exception gets no call here, so the listener only saw
            // onComplete with the failure flags.
            listener.onError(error, result);
        }
    }
}
