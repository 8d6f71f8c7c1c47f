/*
 * Checks FeedSynchronizer.sync against an in-memory store: which feed items it inserts, which
 * linked urls it hands to deleteAll and the progress messages it reports. Store answers the
 * synchronizer's queries from its two sets and records what sync passed to insertAll and
 * deleteAll. A list still null afterwards means that method was never called.
 */
package com.cyvotia.app150662.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class FeedSynchronizerTest {

    /** A feed's store: urls stored anywhere, urls linked to this feed, and what sync handed on. */
    private static class Store extends FeedSynchronizer {
        final Set<Object> stored = new TreeSet<Object>();
        final Set<Object> linked = new TreeSet<Object>();
        List<Object> inserted;
        List<Object> markedOld;

        @Override
        public Collection<Object> getExisting() {
            // Returns a copy, so whatever sync does with the result leaves linked unchanged.
            return new TreeSet<Object>(linked);
        }

        @Override
        public Collection<Object> getStored(Collection<? extends Identifiable> inFeed) {
            // Only feed items that are already stored are returned; sync inserts the rest.
            Set<Object> found = new TreeSet<Object>();
            for (Identifiable item : inFeed) {
                if (stored.contains(item.getIdentifier())) {
                    found.add(item.getIdentifier());
                }
            }
            return found;
        }

        @Override
        public int insertAll(Collection<Identifiable> insert) {
            inserted = new ArrayList<Object>();
            for (Identifiable item : insert) {
                inserted.add(item.getIdentifier());
            }
            return insert.size();
        }

        @Override
        public int deleteAll(Collection<Object> delete) {
            markedOld = new ArrayList<Object>(delete);
            return delete.size();
        }
    }

    private static List<Identifiable> feed(String... urls) {
        List<Identifiable> items = new ArrayList<Identifiable>();
        for (String url : urls) {
            // Identifiable has a single abstract method, so each item is a lambda giving its url.
            items.add(() -> url);
        }
        return items;
    }

    @Test
    public void insertsNewItemsMarksGoneOnesOldAndReportsProgressOverBoth() {
        Store store = new Store();
        store.stored.addAll(List.of("a", "b", "c"));
        store.linked.addAll(List.of("a", "b", "c"));
        List<String> messages = new ArrayList<String>();

        // With a, b and c stored and linked and a feed of a, c and d, d is inserted and b marked
        // old. Progress runs over the three feed items plus the one removed, in steps of 25%.
        SyncResult result = store.sync(feed("a", "c", "d"), messages::add);

        assertEquals(List.of("d"), store.inserted);
        assertEquals(List.of("b"), store.markedOld);
        assertEquals(List.of("Updating...25%", "Updating...50%", "Updating...75%", "Updating...100%"), messages);
        assertEquals(1, result.added);
        assertEquals(1, result.removed);
        assertEquals(4, result.processed);
    }

    @Test
    public void aFirstSyncInsertsEverythingAndMarksNothing() {
        Store store = new Store();
        List<String> messages = new ArrayList<String>();

        SyncResult result = store.sync(feed("a", "b", "c"), messages::add);

        assertEquals(List.of("a", "b", "c"), store.inserted);
        // With nothing linked, deleteAll is never called.
        assertNull(store.markedOld);
        // Three items report 33, 67 and 100, so 66.7 is rounded up, not truncated.
        assertEquals(List.of("Updating...33%", "Updating...67%", "Updating...100%"), messages);
        assertEquals(0, result.removed);
    }

    @Test
    public void aSyncWhoseLinkedEntriesCannotBeReadStillInsertsTheNewItems() {
        // A null from getExisting is how unreadable linked entries appear to sync here.
        Store store = new Store() {
            @Override
            public Collection<Object> getExisting() {
                return null;
            }
        };
        store.stored.add("a");
        List<String> messages = new ArrayList<String>();

        SyncResult result = store.sync(feed("a", "b"), messages::add);

        // a is already stored, so only b is inserted, nothing is marked old and progress runs over
        // the two feed items.
        assertEquals(List.of("b"), store.inserted);
        assertNull(store.markedOld);
        assertEquals(List.of("Updating...50%", "Updating...100%"), messages);
        assertEquals(1, result.added);
    }
}
