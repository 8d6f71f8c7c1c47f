/*
 * Caches CacheFeedRef entries keyed by feed URL and serves the FeedStore lookups from them. Each
 * entry passed to load is linked to this cache first, so its cache checks and provider loads can
 * reach the loader. loadFeed queues a load whose callback hands back the feed instead of the
 * entry, and configure reads the TTL, capacity and reap cycle from Settings.
 */
package com.cyvotia.app150662.feed.cache;

import android.content.Context;

import com.cyvotia.app150662.cache.Cacheable;
import com.cyvotia.app150662.cache.loader.QueuedCache;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.feed.FeedStore;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.feed.loader.CacheFeedFactory;
import com.cyvotia.app150662.util.StorageUtils;

public final class FeedCache extends QueuedCache implements FeedStore {

	private CacheFeedFactory loader;
	
	@Override
	public final boolean load(Comparable pKey, Cacheable pValue) {
		// The value must be a CacheFeedRef and the key a String, otherwise the casts throw
		// ClassCastException.
		CacheFeedRef ref = (CacheFeedRef)pValue;
		
		// Must come before super.load, which may run the ref's checkCache or loadFromProvider.
		ref.setCache(this);
	    return super.load((String) pKey, ref);
    }

	public final CacheFeedFactory getLoader() {
		return loader;
	}

	@Override
	public final Feed getFeed(String pUrl) {
		CacheFeedRef result = (CacheFeedRef)super.get(pUrl);
		
		// Null both when no entry exists for the URL and when the entry holds no feed yet.
		return result != null ? result.getFeed() : null;
	}

	@Override
    public final Feed findFeed(String pUrl) {
	    return getFeed(pUrl);
    }

	@Override
    public final Entity getEntity(String pFeedUrl, String pEntityUrl) {
	    Feed feed = getFeed(pFeedUrl);
	    return feed != null ? feed.findByUrl(pEntityUrl) : null;
    }

	@Override
    public final void loadFeed(String pUrl, ResultCallback pCallback) {
	    // Wraps the caller's callback so it receives the feed rather than the cache entry.
	    super.load(pUrl, new FeedCacheCallback(this,pCallback));
    }

	@Override
    public final void configure(Context pContext) {
	    super.configure(pContext);
	    
        // A missing key passes -1 through to setDefaultTtl.
        long ttl = Settings.getInstance().getLong("feed.cache.defaultTTL", -1L);
        setDefaultTtl(ttl);
        
        long maxCapacity;
        
        // The limit key depends on whether external storage is mounted; both default to 5242880
        // bytes.
        if(StorageUtils.isMounted())
        {
        	maxCapacity = Settings.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L);
	        setMaxCapacityBytes(maxCapacity);
        }
        else
        {
        	maxCapacity = Settings.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L);
	        setMaxCapacityBytes(maxCapacity);
        }
	
        long reapCycle = Settings.getInstance().getLong("feed.cache.reapCycle", -1L);
        setReapCycle(reapCycle);
	}

	@Override
    protected final boolean isOfflineMode() {
		return true;
	}

	protected FeedCache() {
		super(null, 0, 0);
    }
}
