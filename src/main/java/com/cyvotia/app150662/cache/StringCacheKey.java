/*
 * Wraps a fixed string as a cache key, and getKey returns it unchanged.
 */
package com.cyvotia.app150662.cache;

public final class StringCacheKey implements CacheKey {
    private String key;

    public StringCacheKey(String key) {
        this.key = key;
    }

    @Override
    public final String getKey() {
        return key;
    }
}
