package com.cyvotia.app150662.cache;

import android.content.Context;

import java.io.IOException;

/**
 * An entry held by CacheBase under its cache key.
 */
public interface Cacheable {
    public Comparable getCacheKey();

    /**
     * Bytes the entry takes in storage; the reaper adds these up against the byte capacity.
     */
    public long getSize(Context context);

    /**
     * Called when the entry leaves the cache; a true flag also deletes what it stored.
     */
    public boolean onRemove(Context context, boolean deleteStored);

    public boolean save(Context context);

    /**
     * Called by CacheBase.load before the entry is stored.
     */
    public boolean load(Context context);

    public default boolean persist(Context context) throws IOException {
        return save(context);
    }

    /**
     * Drops what the entry holds; a full clear also removes what it stored.
     */
    public default boolean clear(Context context, boolean full) {
        return onRemove(context, full);
    }

    /**
     * Returns the entry to its unloaded state, so the next load fetches it again.
     */
    public default boolean reset(Context context, boolean overwriteCache) {
        return clear(context, overwriteCache);
    }
}
