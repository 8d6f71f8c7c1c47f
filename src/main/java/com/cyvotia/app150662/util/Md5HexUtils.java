package com.cyvotia.app150662.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app150662.error.ErrorReporter;

/**
 * Utility for computing an MD5 digest as a hex string.
 */
public final class Md5HexUtils {
	
	/**
	 * @param str - the string to hash
	 * @return the hex digest, or an empty string if MD5 is not available
	 */
	public static final String md5Hex(String str){
		
		// Returns an empty string when MD5 is unavailable, whereas Md5Hasher.md5 returns the input
		// itself.
		String rtn = "";
		
		try {
		     // Create MD5 Hash
		     MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
		     digest.update(str.getBytes());
		     byte messageDigest[] = digest.digest();
		      
		     // to Hex String
		     StringBuilder builder = new StringBuilder();
		     for (int i=0; i < messageDigest.length; i++) {
		     	
		     	// The mask maps a signed byte to 0-255, so -1 becomes "ff". Single digits are
		     	// padded, so 0x0a becomes "0a", and the result is always 32 characters.
		     	String hex = Integer.toHexString(0xFF & messageDigest[i]);
		     	
		     	if(hex.length() == 1){
		     		builder.append("0");
		     	}
		     	
		       builder.append(hex);
		     }
		     rtn = builder.toString();
		    }catch(NoSuchAlgorithmException e){
		    	ErrorReporter.report(e);
		    }
	    return rtn;
	}

}
