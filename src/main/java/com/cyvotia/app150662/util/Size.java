package com.cyvotia.app150662.util;

/**
 * Simple tuple class to encapsulate a size
 * 
 *
 */
public final class Size {

	/**
	 * @uml.property  name="width"
	 */
	public int width;
	/**
	 * @uml.property  name="height"
	 */
	public int height;
}
