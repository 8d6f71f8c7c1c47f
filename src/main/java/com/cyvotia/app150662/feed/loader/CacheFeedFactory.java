/*
 * Feed factory for feeds kept outside the temporary cache: the cache file comes from the
 * CacheFeedRef key itself, and isTemporary reports false.
 */
package com.cyvotia.app150662.feed.loader;

import android.content.Context;

import com.cyvotia.app150662.feed.cache.CacheFeedRef;
import com.cyvotia.app150662.cache.CacheKey;

import java.io.File;

public final class CacheFeedFactory extends FeedFactory
{

    @Override
    public final File getCacheFile(Context context, CacheKey cacheKey)
    {
        // The key must be a CacheFeedRef, or this cast fails.
        return ((CacheFeedRef)cacheKey).getFile(context);
    }

    @Override
    public final boolean isTemporary()
    {
        return false;
    }

    protected CacheFeedFactory()
    {
        super(null, null);
    }
}
