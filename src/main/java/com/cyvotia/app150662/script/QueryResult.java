/*
 * Abstract row-by-row view of a query result, read by dependency checks and then closed.
 */
package com.cyvotia.app150662.script;

public abstract class QueryResult {
	public abstract boolean hasCurrentRow();
	public abstract boolean hasColumn(String columnName);
	public abstract boolean nextBoolean();
	public abstract long nextLong();
	public abstract void close();
}
