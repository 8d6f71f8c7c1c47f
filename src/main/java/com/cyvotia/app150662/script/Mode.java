package com.cyvotia.app150662.script;

/**
 * 
 * Describes various modes of operation for statements
 * 
 */
public enum Mode {
	/**
	 * Only update and insert statements are executed. Select is used to query dependencies.
	 */
	select, update, insert;
}
