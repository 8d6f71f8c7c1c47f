/*
 * Keeps one process-wide ORMLite open helper. It is created on first request from the configured
 * factory and dropped by release, so the next request creates a new one.
 */
package com.cyvotia.app150662.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * 
 * Holds onto an instance of the database and will initialize it if necessary.
 *
 */
public final class DatabaseHolder {

    private static final DatabaseHolder instance = new DatabaseHolder();

    /**
     * volatile so that the unlocked null check in getHelper sees a helper fully published by
     * another thread.
     */
    private volatile OrmLiteSqliteOpenHelper helper;
    private OpenHelperManager.SqliteOpenHelperFactory factory;

    private DatabaseHolder() {
        helper = null;
    }

    public static final DatabaseHolder getInstance() {
        return instance;
    }

    /**
     * Takes effect only while no helper exists, so call it before the first getHelper or after
     * release.
     */
    public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }

    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        // Double-checked: the unlocked read skips the lock once a helper exists, and the second
        // check stops two threads that both saw null from creating two helpers.
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    if (factory == null) {
                        // With no factory set, ORMLite's ClassNameProvidedOpenHelperFactory is
                        // used and kept for later calls.
                        this.factory = new ClassNameProvidedOpenHelperFactory();
                    }

                    helper = factory.getHelper(context);
                }
            }
        }

        return helper;
    }

    /**
     * Closes the helper that earlier callers were given, and the next getHelper asks the factory
     * for a new one.
     */
    public final void release() {
        synchronized (this) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException e) {
                    // a failure while closing is ignored
                }
                helper = null;
            }
        }
    }

}
