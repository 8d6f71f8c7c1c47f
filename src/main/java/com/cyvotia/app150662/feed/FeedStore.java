/*
 * Declares the feed store that FeedManager drives: loadFeed reports through a ResultCallback,
 * lookups fetch feeds and entities by url, and clear resets it.
 */
package com.cyvotia.app150662.feed;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;

public interface FeedStore {
    public void loadFeed(String feedUrl, ResultCallback resultCallback);
    
    public Entity getEntity(String feedUrl, String entityUrl);
    public Feed findFeed(String feedUrl);
    public Feed getFeed(String feedUrl);

    public void clear();
}
