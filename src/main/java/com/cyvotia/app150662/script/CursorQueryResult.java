package com.cyvotia.app150662.script;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

	/**
	 * @uml.property  name="cursor"
	 * @uml.associationEnd  
	 */
	private Cursor cursor;
	/**
	 * @uml.property  name="hasRow"
	 */
	private boolean hasRow = false;
	
	public CursorQueryResult(Cursor cursor){
		this.cursor = cursor;
		// Starts on the first row. For an empty result, hasRow is false from the start.
		this.hasRow = this.cursor.moveToFirst();
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.QueryResult#hasCurrentRow()
	 */
	@Override
	public final boolean hasCurrentRow() {
		return hasRow;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.QueryResult#nextBoolean()
	 */
	@Override
	public final boolean nextBoolean() {
		// Reads the last column, so a single-column query such as a count works, and a query with
		// more columns puts the tested value last. Only 1 counts as true; 2 is false.
		boolean rtn = cursor.getInt(cursor.getColumnCount() - 1) == 1;
		hasRow = cursor.moveToNext();
		return rtn;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.QueryResult#nextLong()
	 */
	@Override
	public final long nextLong() {
		long rtn = cursor.getLong(cursor.getColumnCount() - 1);
		hasRow = cursor.moveToNext();
		return rtn;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.QueryResult#hasColumn(java.lang.String)
	 */
	@Override
	public final boolean hasColumn(String columnName) {
		// getColumnIndex returns -1 for a missing column. This check works even when the result
		// has no rows.
		return cursor.getColumnIndex(columnName) >= 0;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app150662.script.QueryResult#close()
	 */
	@Override
	public final void close() {
		cursor.close();
	}
}
