/*
 * Runs configured SQL scripts against an SQLite database: the superclass loads the XML and checks
 * dependencies, and this class supplies the three database calls. A query returns its cursor
 * wrapped so that the last column can be read. Updates and inserts compile and execute a statement
 * the same way.
 */
package com.cyvotia.app150662.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * 
 * Implementation of a ScriptExecutor that utilizes SQLiteStatements for both insert and update mode
 * 
 */
public final class SqliteScriptSource extends XmlScriptLoader {

	/**
	 * @uml.property  name="database"
	 */
	private SQLiteDatabase database;
	
	public SqliteScriptSource(SQLiteDatabase database, String assetName){
		super(assetName);
		this.database = database;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.ScriptExecutor#query(java.lang.String)
	 */
	public final QueryResult query(String script){
		// The selection arguments are null, so the script must carry its own literal values.
		Cursor crs = database.rawQuery(script, null);
		return new CursorQueryResult(crs);
		
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.ScriptExecutor#executeUpdate(java.lang.String)
	 */
	public final void executeUpdate(String script) {
		// The statement is closed in finally even when execute throws; ScriptExecutor then catches
		// and logs that exception.
		SQLiteStatement stmt = database.compileStatement(script);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.ScriptExecutor#executeInsert(java.lang.String)
	 */
	public final void executeInsert(String script) {
		SQLiteStatement stmt = database.compileStatement(script);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
}
