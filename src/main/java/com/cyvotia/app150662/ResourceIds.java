package com.cyvotia.app150662;

/**
 * Array of resource ids.
 */
public final class ResourceIds {

	/**
	 * Holds exactly one resource id, so the only valid index is 0.
	 */
	public static final int[] ids = new int[] {
		R.attr.fadeAlpha
	};
	
}
