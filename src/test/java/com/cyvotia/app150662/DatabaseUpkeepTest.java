package com.cyvotia.app150662;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.data.DatabaseHolder;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * On start old entries past max.entries are purged, and db_update.xml runs on a new database
 * and when db.version rises. Native graphics, so that the thumbnails cached on disk decode on the
 * second start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatabaseUpkeepTest extends AppTestSupport {

    private static final String INDEX = "SELECT name FROM sqlite_master WHERE name = 'feedentity_feed_idx'";
    private static final String OLD = "SELECT url FROM Entity WHERE status = 1";

    @Test
    public void nextStartPurgesOldEntriesAndUpdatesTheRaisedDatabaseVersion() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForHomeFeed(main.get());
        // a new database runs db_update.xml once; the index is dropped below, so that the raised
        // version runs it again
        assertEquals(1, count(INDEX));
        // 120 entries that earlier refreshes marked old (100 is max.entries)
        SQLiteDatabase db = DatabaseHolder.getInstance().getHelper(main.get()).getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < 120; i++) {
            String url = "http://127.0.0.1:18080/news/old" + i + ".html";
            db.execSQL("INSERT INTO Entity (url, title, status) VALUES (?, ?, 1)", new Object[] {url, "Old " + i});
            db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (1, ?)", new Object[] {url});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.execSQL("DROP INDEX feedentity_feed_idx");
        main.pause().stop().destroy();

        // a release whose app.conf raises db.version
        setting("db.version", "2");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> count(OLD) < 120);
        assertEquals(100, count(OLD));
        assertEquals(3, count("SELECT url FROM Entity WHERE status = 0"));
        assertEquals(0, count("SELECT id FROM FeedEntity F WHERE NOT EXISTS (SELECT url FROM Entity E WHERE E.url = F.entity_id)"));
        assertEquals(1, count(INDEX));
        waitForHomeFeed(main.get());
        main.pause().stop().destroy();
    }

    private static int count(String query) {
        Cursor cursor = DatabaseHolder.getInstance().getHelper(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery(query, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
