package com.cyvotia.app150662.util;

import android.os.Environment;

/**
 * 
 * Utility methods for dealing with the card
 */
public final class StorageUtils {

	/**
	 * Determines whether or not the card is mounted.
	 * 
	 * @return <code>true</code> if the card is present and ready for use.
	 */
	public static final boolean isMounted() {
		String state = Environment.getExternalStorageState();
		// Only the fully mounted state counts. Read-only and other card states return false.
		return ((state != null) && (Environment.MEDIA_MOUNTED.equals(state)));
	}	
}
