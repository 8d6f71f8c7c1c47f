/*
 * Marks stored entities as old by setting status 1 and stamping the modified date, without
 * deleting any rows. FeedDao.deleteAll runs it in a transaction; getFeedEntries then hides
 * status-1 rows and EntryPurger collects them.
 */
package com.cyvotia.app150662.feed;

import com.cyvotia.app150662.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable {
    private FeedDao feedDao;
    private Collection oldEntityUrls;

    EntityStatusUpdater(FeedDao dao, Collection oldEntities) {
        feedDao = dao;
        oldEntityUrls = oldEntities;
    }

    @Override
    public final Object call() throws SQLException {
        int result = 0;
        for (Object url : oldEntityUrls) {
            // The collection holds entity ids, the urls. An id with no row gives null and is
            // skipped without counting.
            Entity entity = (Entity) feedDao.entityDao.queryForId(url);

            boolean isUpdated = false;
            if (entity != null) {
                entity.setStatus(1);
                entity.setDateModified(new Date());

                isUpdated = feedDao.entityDao.update(entity) == 1;
            }

            if (isUpdated) {
                result++;
            }
        }

        return result;
    }
}
