/*
 * Carries a Loadable, its callback and a Context from QueuedCache.load to the LoadTask that
 * performs the load. The listener may be null, since LoadTask checks it before each callback; the
 * loadable may not.
 */
package com.cyvotia.app150662.cache.loader;

import android.content.Context;

import com.cyvotia.app150662.task.ResultCallback;

public final class LoadRequest
{
    private ResultCallback listener;
    private Loadable persistable;
    private Context context;

    public LoadRequest(Loadable loadable, ResultCallback callback, Context context)
    {
        this();
        listener = callback;
        persistable = loadable;
        this.context = context;
    }

    public LoadRequest()
    {
    }

    public final ResultCallback getListener()
    {
        return listener;
    }

    public final Loadable getPersistable()
    {
        return persistable;
    }

    public final Context getContext()
    {
        return context;
    }
}
