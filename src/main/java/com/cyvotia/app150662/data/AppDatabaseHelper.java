/*
 * Builds and upgrades the SQLite database from XML script assets through ORMLite's open helper. A
 * new database runs db_create.xml and then the upgrade path from version 0 to 1, so db_update.xml
 * is applied on creation as well as on every version increase.
 */
package com.cyvotia.app150662.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app150662.error.AppRuntimeException;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.script.SqliteScriptSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private String name = null;

    private Context context = null;

    public AppDatabaseHelper(Context context, String name, int dbVersion ) {
        super(context, name, null, dbVersion);
        this.context = context;
        this.name = name;
    }

    @Override
    public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LoggingComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + name);
        SqliteScriptSource dbCreate = new SqliteScriptSource(db, "db_create.xml");
        try {
            // Script errors are reported rather than rethrown, so the onUpgrade call below still
            // runs.
            dbCreate.executeAsset(context);
        } catch (AppRuntimeException e) {
            ErrorReporter.report(e);
        }

        // This fixed 0-to-1 pass makes a fresh database run db_update.xml whatever the real
        // dbVersion is.
        onUpgrade(db, connectionSource, 0, 1);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LoggingComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // A call to the same or a lower version does nothing.
        if (newVersion <= oldVersion) {
            return;
        }

        // The one script runs once for any increase, so going from 2 to 5 runs db_update.xml a
        // single time, with no per-version steps.
        SqliteScriptSource dbUpdate = new SqliteScriptSource(db, "db_update.xml");
        try {
            dbUpdate.executeAsset(context);
        } catch (AppRuntimeException e) {
            ErrorReporter.report(e);
        }
    }
}
