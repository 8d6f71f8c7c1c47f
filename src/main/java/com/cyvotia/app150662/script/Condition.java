package com.cyvotia.app150662.script;

/**
 * 
 * Describes a condition for comparison in a script evaluation
 * 
 */
public enum Condition {
	/**
	 * Configuration text is parsed with valueOf, so names must match exactly, in lowercase and
	 * with the underscore.
	 */
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists;
}
