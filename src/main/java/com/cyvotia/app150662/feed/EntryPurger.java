package com.cyvotia.app150662.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app150662.data.DatabaseHolder;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes entries marked as old once their number reaches the given limit.
 */
public final class EntryPurger {
    private OrmLiteSqliteOpenHelper databaseHelper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactionManager;

    public EntryPurger(Context context) throws SQLException {
        this.databaseHelper = DatabaseHolder.getInstance().getHelper(context);
        this.entityDao = this.databaseHelper.getDao(Entity.class);
        this.feedEntityDao = this.databaseHelper.getDao(FeedEntity.class);
        this.transactionManager = new TransactionManager(this.databaseHelper.getConnectionSource());
    }

    /**
     * Keeps maxNumberOfEntries entries with status 1 (the status EntityStatusUpdater writes) and
     * deletes those past them. Returns the number of Entity rows removed, or 0.
     */
    public final int purgeOldEntries(int maxNumberOfEntries) throws SQLException {
        Cursor cursor = null;

        try {
            cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[]{String.valueOf(1)});

            Set entityUrls = null;
            int length = cursor.getCount();
            if (length >= maxNumberOfEntries) {
                // Advances maxNumberOfEntries+1 rows. The row it stops on and every later row are
                // collected: with limit 3 and 5 rows it stops on index 3 and collects rows 3 and 4.
                for (int i = 0; i <= maxNumberOfEntries && cursor.moveToNext(); i++) {
                }

                if (!cursor.isAfterLast()) {
                    entityUrls = new HashSet();

                    do {
                        entityUrls.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }

            // Closed before the write transaction starts. The finally block closes it only when
            // this line was not reached.
            cursor.close();

            if (entityUrls != null && entityUrls.size() > 0) {
                //noinspection unchecked
                return ((Integer) transactionManager.callInTransaction(new EntryDeleter(this, entityUrls))).intValue();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return 0;
    }
}
