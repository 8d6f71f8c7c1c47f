/*
 * OrmLite helper factory that creates an AppDatabaseHelper from the database name and version its
 * DatabaseComponent owner holds.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.data.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class OpenHelperFactoryAdapter implements SqliteOpenHelperFactory {

private DatabaseComponent owner;

OpenHelperFactoryAdapter(DatabaseComponent allocatingComponent) {
	this.owner = allocatingComponent;
}

@Override
public final OrmLiteSqliteOpenHelper getHelper(Context ctx) {
	// Reads owner.dbName and owner.dbVersion at call time, so it must run after
	// DatabaseComponent.initialize has set them. Each call creates a new helper.
	return new AppDatabaseHelper(ctx, owner.dbName, owner.dbVersion);
}
}
