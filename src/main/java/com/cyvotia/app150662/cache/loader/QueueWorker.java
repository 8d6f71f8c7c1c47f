package com.cyvotia.app150662.cache.loader;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app150662.error.ErrorReporter;

/**
 * Drains the owner's queue, running each request as a task and waiting for it to end before taking
 * the next.
 */
final class QueueWorker extends Thread
{
    private LoadQueue owner;

    public QueueWorker(LoadQueue owner)
    {
        super("CacheableLoadDataTaskQueue");
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // A worker that start has replaced leaves its loops, so only the newest one runs.
        while (owner.running && owner.thread == this) 
        {
            while (owner.thread == this && !owner.requests.isEmpty()) 
            {
                LoadRequest request = (LoadRequest)owner.requests.poll();
                owner.currentTask = new LoadTask();
                owner.currentTask.execute(new LoadRequest[] {
                    request
                });
                try
                {
                    // Blocking here keeps at most one load running. A cancelled task ends with
                    // CancellationException and is skipped.
                    owner.currentTask.get();
                }
                catch (InterruptedException ignored) { }
                catch (CancellationException ignored) { }
                catch (ExecutionException executionexception)
                {
                    ErrorReporter.report(executionexception);
                }
                catch (Exception exception)
                {
                    ErrorReporter.report(exception);
                }
            }
            // running and the queue are checked again under the lock, so a stop that start
            // signalled, or a request that enqueue added, in the meantime does not leave the
            // worker waiting.
            if (owner.running)
            {
                synchronized (this)
                {
                    if (owner.running && owner.thread == this && owner.requests.isEmpty())
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException ignored) { }
                }
            }
        }
        // Marks the queue dead, so QueuedCache.load starts a new worker before queuing more. A
        // replaced worker leaves the mark to the worker that replaced it.
        if (owner.thread == this)
            owner.finished = true;
    }
}
