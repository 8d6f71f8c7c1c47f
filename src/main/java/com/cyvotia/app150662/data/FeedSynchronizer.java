/*
 * Reconciles items from a freshly parsed feed with stored ones by identifier. New items are queued
 * for insert, stored items no longer on the feed are queued for delete, and each queue goes to the
 * subclass in one call. getStored gives the stored identifiers that match the feed and getExisting
 * gives all stored identifiers; both collections are modified here, so they must be mutable.
 * Progress reaches the callback as a percentage message.
 */
package com.cyvotia.app150662.data;

import com.cyvotia.app150662.task.MessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedSynchronizer {

    public final SyncResult sync(Collection<? extends Identifiable> inFeed, MessageCallback callback) {

        SyncResult result = new SyncResult();

        // When this is null or empty, every feed item is queued for insert.
        Collection<Object> inDb = getStored(inFeed);
        Collection<Object> existing = getExisting();

        // what remains in existing is no longer on the feed
        if (existing != null && inDb != null) {
            // Example: stored {1,2,3} with feed ids {2,3,4} gives inDb {2,3}; existing becomes
            // {1}, which is deleted, and 4 is inserted.
            existing.removeAll(inDb);
        }

        // Total steps for the progress percentage: one per feed item plus one per stale
        // identifier.
        int size = (existing != null ? existing.size() : 0) + inFeed.size();

        List<Identifiable> insert = new LinkedList<Identifiable>();
        List<Object> delete = new LinkedList<Object>();

        // anything in the fresh feed not in there or needing to be updated?
        if (inDb != null && inDb.size() > 0) {
            for (Identifiable identifiable : inFeed) {
                Object id = identifiable.getIdentifier();
                if (!inDb.contains(id)) {
                    insert.add(identifiable);
                }
                // Removing matched ids means a later repeat of the same id in inFeed is no longer
                // found and is queued for insert.
                inDb.remove(id);
                result.processed++;
                reportProgress(result, callback, size);
            }

            inDb.clear();
        } else {
            // everything on the feed is new
            for (Identifiable identifiable : inFeed) {
                insert.add(identifiable);
                result.processed++;
                reportProgress(result, callback, size);
            }
        }

        if (existing != null && existing.size() > 0) {
            // anything still in existing no longer appears on the feed and should be removed
            for (Object o : existing) {
                delete.add(o);
                result.processed++;
                reportProgress(result, callback, size);
            }
        }

        if (insert.size() > 0) {
            // added and removed hold whatever counts the subclass returns, and stay 0 when nothing
            // was queued.
            result.added = insertAll(insert);
        }

        if (delete.size() > 0) {
            result.removed = deleteAll(delete);
        }

        return result;
    }

    private static void reportProgress(SyncResult result, MessageCallback callback, int size) {
        if (callback != null) {
            // Called only inside the loops, where size is at least processed and never zero; 3 of
            // 4 steps prints "Updating...75%".
            float percent = (float) result.processed / (float) size;
            callback.onMessage("Updating..." + Math.round(percent * 100) + "%");
        }
    }

    public abstract Collection<Object> getExisting();

    /**
     * Called with the feed items; sync tests each item's getIdentifier against what it returns
     * with contains.
     */
    public abstract Collection<Object> getStored(Collection<? extends Identifiable> inFeed);

    public abstract int insertAll(Collection<Identifiable> insert);
    public abstract int deleteAll(Collection<Object> delete);
}
