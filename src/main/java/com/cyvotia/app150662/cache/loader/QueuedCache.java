/*
 * A cache whose entries are Loadables filled asynchronously through a LoadQueue. load looks the
 * key up, then either answers the callback at once, with a ready entry, the stored result or a
 * missing-key code, or counts an attempt and queues the entry for a background load. initialize
 * must run before load can queue, since it creates and starts the queue.
 */
package com.cyvotia.app150662.cache.loader;

import android.content.Context;

import com.cyvotia.app150662.cache.CacheBase;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.lifecycle.LoggingComponent;

public class QueuedCache extends CacheBase
{
    private LoadQueue queue;
    private int maxAttempts;

    public QueuedCache(Context context, int initialCapacity, int maxCapacity)
    {
        super(context, initialCapacity, maxCapacity);
        // With 5, an entry whose result keeps failing the check below can be queued six times:
        // attempts is 0 through 5 before each increment, and the seventh call sees 6 > 5.
        maxAttempts = 5;
    }

    @Override
    public void initialize(Context context)
    {
        super.initialize(context);
        queue = new LoadQueue();
        queue.start();
    }

    public final void cancelCurrentLoad()
    {
        if (queue != null)
            queue.cancelCurrent();
    }

    public final void load(Comparable key, ResultCallback callback)
    {
        Loadable loadable = (Loadable)super.get(key);
        if (loadable != null)
        {
            int lastResult = loadable.getResult();
            boolean flag = isOfflineMode();
            if (!flag)
            {
                // Offline mode, or a result whose bits under 0x11000000 equal 0x1000000 (as
                // 0x1111111 does), goes to the ready check without the attempt cap.
                flag = (loadable.getResult() & 0x11000000) == 0x1000000;
                if (!flag)
                {
                    // A maxAttempts of zero or less turns the cap off.
                    if (maxAttempts > 0 && loadable.getAttempts() > maxAttempts)
                    {
                        LoggingComponent.getLogger().warn((new StringBuilder("Max attempts for [")).append(key).append("] of [").append(maxAttempts).append("] exceeded").toString());
                        flag = false;
                    } else
                    {
                        flag = true;
                    }
                }
            }
            if (flag)
            {
                if (loadable.isReady())
                {
                    callback.onComplete(loadable, 0x1000010);
                    callback.onSuccess(loadable, Integer.valueOf(0x1000010));
                } else
                {
                    loadable.incrementAttempts();
                    // A worker that has exited would never drain the queue, so a new one is
                    // started first; start also drops anything still queued.
                    if (queue.isFinished())
                    {
                        LoggingComponent.getLogger().debug("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new LoadRequest(loadable, callback, context));
                }
            } else
            {
                callback.onComplete(loadable, lastResult);
                callback.onSuccess(loadable, Integer.valueOf(lastResult));
            }
            return;
        }
        callback.onComplete(null, 0x10000001);
        callback.onSuccess(null, Integer.valueOf(0x10000001));
    }

    protected boolean isOfflineMode()
    {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts)
    {
        this.maxAttempts = maxAttempts;
    }
}
