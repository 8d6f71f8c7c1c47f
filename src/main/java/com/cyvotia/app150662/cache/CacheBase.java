package com.cyvotia.app150662.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keyed cache of Cacheable entries. A missing entry is made by the factory on get. A reaper runs
 * every reap cycle and drops entries older than the default TTL, then the least recently used ones
 * while the cache holds more than maxCapacity entries or maxCapacityBytes bytes. Limits of 0 or
 * less are off.
 */
public class CacheBase {

    protected Context context;

    /**
     * Access order, so the first entries are the least recently used.
     */
    private final LinkedHashMap<Comparable, Entry> entries;
    private final int maxCapacity;
    private long maxCapacityBytes = -1L;
    private long defaultTtl = -1L;
    private long reapCycle = -1L;
    private CacheFactory factory;
    private Timer reaper;
    private boolean paused = false;

    public CacheBase(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.maxCapacity = maxCapacity;
        entries = new LinkedHashMap<Comparable, Entry>(initialCapacity, 0.75f, true);
    }

    public void initialize(Context context) {
        this.context = context;
    }

    /**
     * Subclasses read their settings here after calling this.
     */
    public void configure(Context context) {
        initialize(context);
    }

    /**
     * Returns the entry for the key. A missing one is made by the factory, loaded and stored;
     * without a factory it is null.
     */
    public synchronized Cacheable get(Comparable key) {
        Entry entry = entries.get(key);
        if (entry != null) {
            return entry.value;
        }
        if (factory == null) {
            return null;
        }
        Cacheable value = factory.create(key);
        load(key, value);
        return value;
    }

    public boolean put(Comparable key, Cacheable value) {
        return store(key, value);
    }

    /**
     * An entry already under the key is replaced without onRemove, since both share its files.
     */
    public synchronized boolean store(Comparable key, Cacheable value) {
        entries.put(key, new Entry(value, System.currentTimeMillis()));
        return true;
    }

    /**
     * Loads the entry's stored data and stores it when that succeeds.
     */
    public boolean load(Comparable key, Cacheable value) {
        return value.load(context) && store(key, value);
    }

    /**
     * Drops every entry; their files stay.
     */
    public synchronized void clear() {
        entries.clear();
    }

    /**
     * A copy, so callers may get() each key while the reaper runs.
     */
    public synchronized Set<Comparable> keySet() {
        return new LinkedHashSet<Comparable>(entries.keySet());
    }

    public final void setFactory(CacheFactory factory) {
        this.factory = factory;
    }

    public final synchronized void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Restarts the reaper with the new cycle in ms; 0 or less stops it.
     */
    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        startReaper();
    }

    /**
     * Stops the reaper until resume.
     */
    public final synchronized void pause() {
        paused = true;
        stopReaper();
    }

    public final synchronized void resume() {
        paused = false;
        startReaper();
    }

    private void startReaper() {
        stopReaper();
        if (reapCycle > 0 && !paused) {
            reaper = new Timer("CacheReaper", true);
            reaper.schedule(new TimerTask() {
                @Override
                public void run() {
                    reap();
                }
            }, reapCycle, reapCycle);
        }
    }

    private void stopReaper() {
        if (reaper != null) {
            reaper.cancel();
            reaper = null;
        }
    }

    /**
     * Entries are taken out under the lock; their files are deleted after it is released.
     */
    final void reap() {
        List<Cacheable> removed = new ArrayList<Cacheable>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            Iterator<Entry> iterator = entries.values().iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (defaultTtl > 0 && now - entry.stored > defaultTtl) {
                    removed.add(entry.value);
                    iterator.remove();
                }
            }

            long bytes = 0L;
            for (Entry entry : entries.values()) {
                bytes += entry.value.getSize(context);
            }
            iterator = entries.values().iterator();
            while (iterator.hasNext()
                    && ((maxCapacity > 0 && entries.size() > maxCapacity)
                    || (maxCapacityBytes > 0 && bytes > maxCapacityBytes))) {
                Entry entry = iterator.next();
                bytes -= entry.value.getSize(context);
                removed.add(entry.value);
                iterator.remove();
            }
        }
        // A full clear ends in onRemove(context, true), which deletes the entry's file.
        for (Cacheable value : removed) {
            value.clear(context, true);
        }
    }

    private static final class Entry {
        final Cacheable value;
        final long stored;

        Entry(Cacheable value, long stored) {
            this.value = value;
            this.stored = stored;
        }
    }
}
