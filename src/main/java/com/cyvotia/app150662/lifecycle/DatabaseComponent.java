/*
 * Opens the app's SQLite database through OrmLite. It registers a factory with DatabaseHolder that
 * reads this component's name and version, gets the helper, and starts a FeedCacheTask for a
 * disk-backed database. The database is optional: a failed open leaves the component unstarted
 * without marking it required.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.data.DatabaseHolder;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.feed.FeedCacheTask;
import com.cyvotia.app150662.util.Base64;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
 * Initializes and returns an application-specific database.
 * 
 */
public final class DatabaseComponent extends LifecycleComponent {	
private OrmLiteSqliteOpenHelper dbHelper;
private FeedCacheTask loadTask = null;

/**
 * Package-private so OpenHelperFactoryAdapter can read it when it creates the helper.
 */
String dbName;
int dbVersion;
private boolean inMemory = false;
	
@Override
protected final boolean initialize(Context context) {
	// Uses version 1 when db.version is not set.
	dbVersion = SystemManager.getInstance().getConfig()
			.getSettings().getInt("db.version", 1);
	
	if (inMemory) {
		dbName = Base64.encodeToString(String.valueOf(Math.random()).getBytes());
	} else {
		dbName = SystemManager.getInstance().getConfig()
			.getSettings()
			.getOrDefault("db.name", "cyvotia.db"); // default database name when not configured
	}
	
	// The factory must be registered before getHelper runs, and dbName and dbVersion must already
	// be set at that point.
	OpenHelperFactoryAdapter factory = new OpenHelperFactoryAdapter(this);
	DatabaseHolder.getInstance().setFactory(factory);
	this.dbHelper = DatabaseHolder.getInstance().getHelper(context);
	
	if (this.dbHelper != null && !inMemory) {
		// Cancels any earlier task so only one feed cache load runs at a time.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		
		this.loadTask = new FeedCacheTask();
		this.loadTask.execute(new Context[] {context});
	}
	
	// A null helper makes this return false, so LifecycleComponent keeps the component unstarted
	// and a later start tries again.
	return this.dbHelper != null;
}

@Override
protected final void release(Context context) throws IOException {		
	try {		
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		// Failures here are reported rather than thrown.
		DatabaseHolder.getInstance().release();
	} catch (Exception e) {
		ErrorReporter.report(e);
	} finally {
		// Runs even when the release fails, so cached DAOs do not outlive the helper.
		DaoManager.clearCache();
	}
	super.release(context);
}

/**
 * The OrmLite database helper of the application.
 * 
 * @return The database helper, or null if none could be opened.
 */
public final OrmLiteSqliteOpenHelper getDbHelper() {
	return dbHelper;
}

@Override
public final boolean isRequired() {
	// Returning false marks the database as optional for the application.
	return false;
}

}
