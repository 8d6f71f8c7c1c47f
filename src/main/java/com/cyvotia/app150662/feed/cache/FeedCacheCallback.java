/*
 * Adapts the cache's result callback for callers that want feeds: success and completion receive a
 * CacheFeedRef as key and forward its feed with the same result code, while messages and errors
 * pass straight through to the wrapped callback.
 */
package com.cyvotia.app150662.feed.cache;

import com.cyvotia.app150662.task.ResultCallback;

final class FeedCacheCallback implements ResultCallback {
	
	private FeedCache cache;
	private ResultCallback callback;
	
	FeedCacheCallback(FeedCache pCache, ResultCallback pCallback) {
		cache = pCache;
		callback = pCallback;
	}

    @Override
    public final void onSuccess(Object pKey, Integer pResult) {
    	// The key may carry a null feed.
    	CacheFeedRef ref = (CacheFeedRef)pKey;
	    callback.onSuccess(ref.getFeed(), pResult);
    }

    @Override
    public final void onComplete(Object pKey, Integer pResult) {
    	CacheFeedRef ref = (CacheFeedRef)pKey;
	    callback.onComplete(ref.getFeed(), pResult);
   }

    @Override
    public final void onMessage(String pMessage) {
	    callback.onMessage(pMessage);
    }

	@Override
    public final void onError(Exception pException, Integer pResult) {
	    callback.onError(pException, pResult);
    }

}
