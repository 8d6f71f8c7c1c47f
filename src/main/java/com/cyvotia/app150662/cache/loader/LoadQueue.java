/*
 * Feeds load requests, one at a time, to a single daemon worker thread that runs each as a
 * LoadTask. start stops any earlier worker, dropping its pending requests and cancelling its
 * current task, then launches a new one; the worker sets finished when it exits.
 */
package com.cyvotia.app150662.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue
{
    volatile QueueWorker thread;
    volatile boolean running;
    ConcurrentLinkedQueue requests;
    LoadTask currentTask;
    boolean finished;

    public LoadQueue()
    {
        running = false;
        finished = false;
        requests = new ConcurrentLinkedQueue();
    }

    public final boolean enqueue(LoadRequest request)
    {
        boolean added;
        // The worker thread object is the lock the worker waits on, so start must have run first;
        // notifyAll wakes a waiting worker.
        synchronized (thread)
        {
            added = requests.add(request);
            thread.notifyAll();
        }
        return added;
    }

    public final void start()
    {
        if (running)
            synchronized (thread)
            {
                running = false;
                requests.clear();
                cancelCurrent();
                thread.notifyAll();
            }
        thread = new QueueWorker(this);
        // Set before the worker starts, so a restart that follows at once still finds it to stop.
        running = true;
        finished = false;
        thread.setDaemon(true);
        thread.start();
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void cancelCurrent()
    {
        if (currentTask != null)
            currentTask.cancel(true);
    }
}
