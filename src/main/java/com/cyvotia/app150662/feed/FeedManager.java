/*
 * Coordinates feed loading through one shared instance. loadFeed and loadAlbum show the loading
 * state and start a FeedLoadCallback through SystemManager's feed store. updateFeed downloads
 * through the feed adapter, saves entries through FeedDao.sync and reloads the visible entries
 * from the database. The static helpers read Feed and Entity rows by url through the shared
 * OrmLite helper.
 */
package com.cyvotia.app150662.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.feed.components.FeedEntity;
import com.cyvotia.app150662.feed.loader.FeedHolder;
import com.cyvotia.app150662.feed.callback.FeedLoadCallback;
import com.cyvotia.app150662.cache.StringCacheKey;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Abstraction layer for feed operations.
 */
public final class FeedManager {
    private static final FeedManager INSTANCE = new FeedManager();

    private FeedLoadCallback activeLoader;

    public final static FeedManager getInstance() {
        return INSTANCE;
    }

    public final FeedLoadCallback loadFeed(BaseActivity activity, String feedUrl, String section, boolean fromMenu) {
        LoggingComponent.getLogger().debug("Loading feed [" + feedUrl + "]");

        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        View view = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);

        // Cancels the loader from the previous call and clears the feed store before the next load
        // starts. The first call has nothing to cancel.
        if (activeLoader != null) {
            activeLoader.cancel();
            SystemManager.getInstance().getFeed().getFeed().clear();
        }

        SystemManager.getInstance().getNavigation().findView(R.id.loaderview);

        activeLoader = new FeedLoadCallback(activity, feedUrl, section, R.id.feedview,
                10001, 10006, fromMenu);
        SystemManager.getInstance().getFeed().getFeed().loadFeed(feedUrl, activeLoader);

        return activeLoader;
    }

    /**
     * Unlike loadFeed, this loader is not kept in activeLoader, so later calls do not cancel it
     * and it does not cancel earlier ones. It also leaves the progress and refresh views
     * unchanged.
     */
    public static void loadAlbum(BaseActivity activity, String feedUrl, String section, boolean fromMenu) {
        LoggingComponent.getLogger().debug("Loading album [" + feedUrl + "]");

        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getNavigation().findView(R.id.loaderview);

        FeedLoadCallback loader = new FeedLoadCallback(activity, feedUrl, section, R.id.albumview, 10003,
                10006, fromMenu);

        SystemManager.getInstance().getFeed().getFeed().loadFeed(feedUrl, loader);
    }

    public static Feed getFeedByUrl(String feedUrl) throws SQLException {
        Dao dao = getFeedDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("url", feedUrl);
        PreparedQuery preparedQuery = queryBuilder.prepare();
        // queryForFirst returns null when no Feed row has this url. updateFeed uses that null to
        // decide whether to create the feed.
        return (Feed) dao.queryForFirst(preparedQuery);
    }

    public static Entity getEntityByUrl(String entityUrl) throws SQLException {
        Dao dao = SystemManager.getInstance().getDatabase().getDbHelper().getDao(Entity.class);
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("url", entityUrl);
        PreparedQuery preparedQuery = queryBuilder.prepare();
        return (Entity) dao.queryForFirst(preparedQuery);
    }

    private static Dao getFeedDao() throws SQLException {
        return SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class);
    }

    /**
     * Selects entities linked to the feed through a FeedEntity subquery and skips those with
     * status 1, which FeedDao.deleteAll marks as old. Results are ordered newest pubdate first.
     */
    public static List getFeedEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper databaseHelper = SystemManager.getInstance().getDatabase().getDbHelper();

        Dao entityDao = databaseHelper.getDao(Entity.class);
        Dao feedEntityDao = databaseHelper.getDao(FeedEntity.class);

        QueryBuilder feedEntitiesQueryBuilder = feedEntityDao.queryBuilder();
        feedEntitiesQueryBuilder.selectColumns("entity_id");
        feedEntitiesQueryBuilder.where().eq("feed_id", feed.getId());

        QueryBuilder entitiesQueryBuilder = entityDao.queryBuilder();
        entitiesQueryBuilder.where().in("url", feedEntitiesQueryBuilder).and().ne("status", 1);
        entitiesQueryBuilder.orderBy("pubdate", false);

        PreparedQuery preparedQuery = entitiesQueryBuilder.prepare();
        return entityDao.query(preparedQuery);
    }

    /**
     * Asynchronous form: FeedLoadTask calls updateFeed on a background thread. fetchFeed below
     * does the same work on the caller's thread.
     */
    public final void refreshFeed(Context context, String url, ResultCallback callback) {
        FeedLoadTask task = new FeedLoadTask(this, context, callback);
        task.execute(new String[]{url});
    }

    public final FeedHolder fetchFeed(Context context, String url, ResultCallback callback) {
        return updateFeed(context, url, callback);
    }

    /**
     * Always returns a holder. When an exception comes before a holder exists, a new one is built
     * with flags 268435457.
     */
    static FeedHolder updateFeed(Context context, String urlString, ResultCallback listener) {
        FeedHolder holder = null;
        Feed feed = null;

        try {
            feed = getFeedByUrl(urlString);

            StringCacheKey cacheKey = new StringCacheKey(urlString);

            // The adapter's load fetches the feed and gets the listener; the flags it sets choose
            // the branch below.
            holder = (FeedHolder) SystemManager.getInstance().getFeed().getFeedAdapter().load(context, cacheKey, listener);

            // Success needs bit 0x01000000 set and bit 0x10000000 clear. Flags 0x01000000 mask to
            // 16777216 and pass, while 0x11000000 masks to itself and go to onError.
            if ((holder.getFlags() & 0x11000000) == 16777216) {
                if (listener != null) {
                    listener.onMessage("Saving...");
                }

                Feed retrievedFeed = holder.getFeed();
                if (retrievedFeed != null) {
                    // A url with no stored Feed gets the retrieved one inserted, so later
                    // getFeedByUrl calls find it.
                    if (feed == null) {
                        feed = retrievedFeed;
                        SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class).create(retrievedFeed);
                    }

                    List retrievedEntries = retrievedFeed.getEntries();
                    // FeedDao is bound to the stored feed, or to the one just created, so new link
                    // rows use its id.
                    FeedDao feedDao = new FeedDao(context, feed);

                    feedDao.sync(retrievedEntries, listener);
                }

                // Entries are reloaded from the database rather than taken from the download, so
                // status-1 rows are left out and the order follows pubdate.
                if (feed != null) {
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    getFeedDao().update(feed);
                }

                if (listener != null) {
                    listener.onComplete(feed, holder.getFlags());
                }
            } else if (listener != null) {
                listener.onError(new Exception("Feed download failed with result [" + CacheStatus.describe(holder.getFlags()) + "]"),
                        Integer.valueOf(holder.getFlags()));
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);

            if (listener != null) {
                // 268439569 is 0x10001011. Its 0x10000000 bit is set, so these flags fail the
                // success test above.
                listener.onError(
                        e, Integer.valueOf(268439569));
            }
        }

        // After a SQLException the holder keeps its flags but gets whatever feed was loaded so
        // far, which may be null.
        if (holder != null) {
            holder.setFeed(feed);
        } else {
            holder = new FeedHolder();
            holder.setFlags(268435457);
        }

        return holder;
    }
}
