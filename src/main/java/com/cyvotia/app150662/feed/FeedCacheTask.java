/*
 * Background task that trims stored feed entries to the configured "max.entries" limit, 100 when
 * unset, using the first Context passed in; an SQLException is reported and the task result is
 * always null.
 */
package com.cyvotia.app150662.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedCacheTask extends AsyncTask
{

    public FeedCacheTask()
    {
    }

    private static Void trimEntries(Context[] contexts)
    {
        try
        {
            (new EntryPurger(contexts[0])).purgeOldEntries(SystemManager.getInstance().getConfig().getSettings().getInt("max.entries", 100));
        }
        catch(SQLException err)
        {
            ErrorReporter.report(err);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return trimEntries((Context[])params);
    }
}
