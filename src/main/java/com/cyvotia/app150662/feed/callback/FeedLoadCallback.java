/*
 * Turns feed-load results into Messages for the activity's handler: status text with what 10099, a
 * load outcome carrying url, section, view ids and result code, and an error message with text and
 * result. A result counts as success when masking it with 0x11000000 leaves 16777216; success
 * sends the caller's success code plus a title line. Any other result sends 10006, or 10008 for
 * one code, and may start a single reload.
 */
package com.cyvotia.app150662.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.util.StringUtils;

/**
 * Relays feed-load results to the activity's handler as Messages. After cancel(), onMessage and
 * onComplete send nothing, but onError still does.
 */
public final class FeedLoadCallback implements ResultCallback
{

    /**
     * Both what codes come from the caller, so each screen can route load outcomes to its own
     * handlers.
     */
    private int successWhat;
    private int errorWhat;
    private BaseActivity activity;
    private String feedUrl;
    private int viewId;
    private boolean cancelled;
    private int sectionViewId;
    private boolean allowRetry;
    private String section;

    public FeedLoadCallback(BaseActivity act, String url, String sect, int vw, int success, int error, boolean retry)
    {
        cancelled = false;
        activity = act;
        section = sect;
        feedUrl = url;
        viewId = vw;
        // Fixed to the slider view whatever the caller passes; FeedLoadedHandler reads it as
        // "section_view" to find the spinner and refresh button.
        sectionViewId = R.id.slider;
        successWhat = success;
        errorWhat = error;
        allowRetry = retry;
    }

    @Override
    public final void onMessage(String message)
    {
        if(!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", message);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 10099;
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onComplete(Object obj, Integer result)
    {
        Feed feed = (Feed)obj;
        if(!cancelled)
        {
            int message = 10006;
            // 268439824 has bit 0x10000000 set, so it never passes the success test below and
            // keeps what 10008.
            if(result.intValue() == 268439824)
                message = 10008;
            // For example 16777217 masked with 0x11000000 gives 16777216, so it counts as success;
            // the same test decides the title message below.
            if((result.intValue() & 0x11000000) == 16777216)
            {
                message = successWhat;
            } else
            {
                LoggingComponent.getLogger().warn("Feed load failed with error [" + CacheStatus.describe(result.intValue()) + "]");
                if(allowRetry)
                {
                    // One retry at most: the retried load reports back here with retry off.
                    allowRetry = false;
                    // The failure message below is still sent while this reload runs.
                    SystemManager.getInstance().getFeed().getFeed().loadFeed(feedUrl, this);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", feedUrl);
            bundle.putString("section", section);
            bundle.putInt("view", viewId);
            bundle.putInt("section_view", sectionViewId);
            bundle.putInt("result", result.intValue());
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = message;
            activity.getHandler().sendMessage(msg);
            if((result.intValue() & 0x11000000) == 16777216)
            {
                Bundle titleBundle = new Bundle();
                // The section name is used when present, else the feed's title, so on success with
                // no section the feed must be non-null.
                String titleText = !StringUtils.isEmpty(section) ? section : feed.getTitle();
                titleBundle.putString("text", titleText);
                Message titleMsg = new Message();
                titleMsg.setData(titleBundle);
                titleMsg.what = 10099;
                activity.getHandler().sendMessage(titleMsg);
            }
        }
    }

    @Override
    public final void onError(Exception e, Integer result)
    {
        // After cancel this status text is not sent, because onMessage checks the flag, but the
        // error message below still is.
        onMessage("Error");
        ErrorReporter.report(e);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // The bundle carries "text" and "result" but no "view" or "section" keys.
        bundle.putString("text", CacheStatus.getErrorMessage(activity, result.intValue()));
        bundle.putInt("result", result.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }

    /**
     * Does nothing; outcomes reach the activity only through onComplete and onError.
     */
    @Override
    public final void onSuccess(Object obj, Integer result)
    {
    }

    public final void cancel()
    {
        cancelled = true;
    }
}
