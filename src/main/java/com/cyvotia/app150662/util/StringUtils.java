package com.cyvotia.app150662.util;

public final class StringUtils {

	/**
	 * 
	 * @param str
	 * @return return true if the string is null or contains only whitespace
	 */
	public static final boolean isEmpty(String str){
		boolean rtn = false;
		if(str == null){
			rtn = true;
		}else if(str.trim().length() == 0){
			rtn = true;
		}
		return rtn;
	}
	
	/**
	 * return true if the string is empty, or is the word 'null' (in any case)
	 * @param str
	 */
	public static final boolean isNullOrNullString(String str){
		boolean rtn = false;
		if(isEmpty(str) == true){
			rtn = true;
		}else{
			// isEmpty above guarantees str is non-null here. The check is trimmed and
			// case-insensitive, so " NULL " also returns true.
			if(str.trim().equalsIgnoreCase("null")){
				rtn = true;
			}
		}
		return rtn;
	}
}
