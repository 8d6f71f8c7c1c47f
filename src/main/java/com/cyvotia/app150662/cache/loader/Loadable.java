/*
 * A Cacheable that a LoadTask can fill in the background, keeping its last result code and a count
 * of attempts that QueuedCache.load caps.
 */
package com.cyvotia.app150662.cache.loader;

import android.content.Context;

import com.cyvotia.app150662.cache.Cacheable;
import com.cyvotia.app150662.task.ResultCallback;

public interface Loadable extends Cacheable
{
    public abstract int load(Context context, ResultCallback callback);

    public abstract void setResult(int result);

    public abstract int getResult();

    public abstract int getAttempts();

    public abstract void incrementAttempts();

    public abstract boolean isReady();
}
