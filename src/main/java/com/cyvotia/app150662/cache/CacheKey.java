/*
 * Supplies a string key; CacheLoader.load uses it as the URL to download.
 */
package com.cyvotia.app150662.cache;

public interface CacheKey {
    public String getKey();
}
