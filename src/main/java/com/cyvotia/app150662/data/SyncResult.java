/*
 * Counters filled by FeedSynchronizer.sync: inserted and deleted counts plus progress steps taken.
 */
package com.cyvotia.app150662.data;

public final class SyncResult {
    public int added;
    public int removed;
    public int processed;
}
