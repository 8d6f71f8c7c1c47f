/*
 * Cache status that also carries the parsed Feed; FeedFactory creates it in newStatus and fills it
 * during parse.
 */
package com.cyvotia.app150662.feed.loader;

import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.cache.BaseCacheStatus;

public final class FeedHolder extends BaseCacheStatus
{

    /**
     * Null until parse stores a feed.
     */
    private Feed feed;

    public FeedHolder()
    {
    }

    public final Feed getFeed()
    {
        return this.feed;
    }

    public final void setFeed(Feed feed)
    {
        this.feed = feed;
    }
}
