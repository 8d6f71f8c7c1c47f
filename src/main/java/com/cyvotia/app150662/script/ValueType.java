package com.cyvotia.app150662.script;

/**
 * 
 * Describes valid types to return from a statement
 * 
 */
public enum ValueType {
	/**
	 * The configuration must say bool, not boolean. A string type never lets a dependency pass.
	 */
	string, integer, bool;
}
