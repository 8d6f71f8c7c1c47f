/*
 * Stores one feed's entries through the FeedSynchronizer hooks it overrides. Lookups return the
 * urls already linked to this feed or already present in Entity; insertAll adds rows with feed
 * links, and deleteAll marks rows old. Both write paths run a Callable in callInTransaction and
 * share the DAOs and feed held here. SQL errors go to ErrorReporter instead of being thrown, so
 * callers get a null collection or a count of 0.
 */
package com.cyvotia.app150662.feed;

import android.content.Context;

import com.cyvotia.app150662.data.DatabaseHolder;
import com.cyvotia.app150662.data.FeedSynchronizer;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FeedDao extends FeedSynchronizer {
    /**
     * Typed array handed to toArray so the bind arguments come back as a String[].
     */
    private static final String[] NO_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper databaseHelper;
    Dao entityDao;
    Dao feedEntityDao;
    /**
     * The feed that EntityInserter links new entries to and that getExisting filters by. It is
     * package-visible so the Callables can read it.
     */
    Feed feed;
    private TransactionManager transactionManager;

    public FeedDao(Context context, Feed feed) throws SQLException {
        this.databaseHelper = DatabaseHolder.getInstance().getHelper(context);
        this.entityDao = this.databaseHelper.getDao(Entity.class);
        this.feedEntityDao = this.databaseHelper.getDao(FeedEntity.class);
        this.feed = feed;
        this.transactionManager = new TransactionManager(this.databaseHelper.getConnectionSource());
    }

    @Override
    public final Collection getExisting() {
        GenericRawResults rawResults = null;
        Set result = null;
        try {
            // Joins through FeedEntity so only urls linked to this feed are returned, not every
            // stored Entity.
            rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN " +
                    "FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                    String.valueOf(feed.getId()));

            // A TreeSet drops duplicate urls and keeps them sorted. On SQLException the set is
            // never built and null is returned.
            result = new TreeSet();
            for (String[] strings : (List<String[]>) rawResults.getResults()) {
                result.add(strings[0]);
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return result;
    }

    @Override
    public final Collection getStored(Collection newEntities) {
        GenericRawResults rawResults = null;
        Set result = null;

        // Null or empty input skips the query and returns null, so an IN () clause with no
        // placeholders is never built.
        if (newEntities != null && newEntities.size() > 0) {
            try {
                int count = 0;
                List urlArgs = new ArrayList();
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");

                // Adds one placeholder per entity, with the urls in the same order. For example,
                // three entities give IN (?,?,?) with three arguments.
                for (Iterator i = newEntities.iterator(); i.hasNext(); ) {
                    Entity entity = (Entity) i.next();
                    if (count > 0) {
                        sb.append(",");
                    }

                    sb.append("?");
                    urlArgs.add(String.valueOf(entity.getUrl()));
                    count++;
                }

                sb.append(")");

                rawResults = entityDao.queryRaw(sb.toString(), (String[]) urlArgs.toArray(NO_ARGS));

                result = new TreeSet();
                for (String[] strings : (List<String[]>) rawResults.getResults()) {
                    result.add(strings[0]);
                }
            } catch (SQLException e) {
                ErrorReporter.report(e);
            } finally {
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (SQLException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final int insertAll(Collection newEntities) {
        int result = 0;

        if (newEntities != null) {
            try {
                // The cast relies on EntityInserter returning an Integer. A SQLException rolls the
                // transaction back and leaves result at 0.
                result = ((Integer) transactionManager.callInTransaction(new EntityInserter(this, newEntities))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }

        return result;
    }

    @Override
    public final int deleteAll(Collection oldEntities) {
        int result = 0;

        if (oldEntities != null) {
            try {
                // Only sets status 1 on each row through EntityStatusUpdater. The rows themselves
                // are removed later by EntryPurger.
                result = ((Integer) transactionManager.callInTransaction(new EntityStatusUpdater(this, oldEntities))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }

        return result;
    }
}
