package com.cyvotia.app150662.cache;

/**
 * Makes the entry for a key that CacheBase.get does not hold yet.
 */
public interface CacheFactory {
    public Cacheable create(Comparable key);
}
