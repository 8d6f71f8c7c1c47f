/*
 * Checks FeedCache returns null for an entity of a feed it never cached.
 */
package com.cyvotia.app150662.feed.cache;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FeedCacheTest {

    @Test
    public void anEntityOfAFeedNotCachedIsNull() {
        assertNull(new FeedCache().getEntity("http://127.0.0.1:18080/feed.xml", "http://127.0.0.1:18080/1"));
    }
}
