/*
 * Removes the given entity urls from the database inside the transaction that
 * EntryPurger.purgeOldEntries opens, and returns how many Entity rows went.
 */
package com.cyvotia.app150662.feed;

import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryDeleter implements Callable {
    private EntryPurger feedEntryPurger;

    private Set entityUrls;

    EntryDeleter(EntryPurger purger, Set urls) {
        feedEntryPurger = purger;
        entityUrls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int deleted = 0;

        for (Iterator i = entityUrls.iterator(); i.hasNext(); ) {
            String url = (String) i.next();

            LoggingComponent.getLogger().debug("FeedEntryPurger purging entry " + url);

            // Link rows in FeedEntity are deleted before the Entity row so none is left naming a
            // removed url. Their count is not added to the result.
            feedEntryPurger.feedEntityDao.delete((PreparedDelete) feedEntryPurger.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
            deleted += feedEntryPurger.entityDao.delete((PreparedDelete) feedEntryPurger.entityDao.deleteBuilder().where().eq("url", url).prepare());
        }

        return deleted;
    }
}
