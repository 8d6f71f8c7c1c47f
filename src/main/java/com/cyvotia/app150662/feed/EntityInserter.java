/*
 * Inserts a batch of entities for one feed and counts the successes. FeedDao.insertAll runs it
 * through callInTransaction, so every Entity row and its FeedEntity link row are written in one
 * transaction.
 */
package com.cyvotia.app150662.feed;

import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityInserter implements Callable {
    private FeedDao feedDao;

    private Collection newEntities;

    EntityInserter(FeedDao dao, Collection entities) {
        feedDao = dao;
        newEntities = entities;
    }

    @Override
    public final Object call() throws SQLException {
        int result = 0;

        Entity entity;
        for (Iterator i = newEntities.iterator(); i.hasNext(); ) {
            entity = (Entity) i.next();
            entity.setDateCreated(new Date());

            // create returns the number of rows written. Any result but 1 keeps this entity out of
            // the count, yet the link row below is still attempted.
            boolean isEntityObjectInserted = feedDao.entityDao.create(entity) == 1;

            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(feedDao.feed);
            feedEntity.setEntity(entity);

            boolean isFeedEntityObjectInserted = feedDao.feedEntityDao.create(feedEntity) == 1;

            // Both flags are already computed, so only entities whose own row and link row were
            // each written add one to the result.
            if (isEntityObjectInserted & isFeedEntityObjectInserted) {
                result++;
            }
        }

        return result;
    }
}
