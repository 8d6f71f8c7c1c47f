package com.cyvotia.app150662.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app150662.error.ErrorReporter;

/**
 * Utility for calculating MD5 hashes.
 */
public final class Md5Hasher {

	private static MessageDigest digest = null;

	static{
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * return an md5 hash as 32 hex digits, or the input itself if MD5 is not available;
	 * synchronized, as the one digest cannot hash for two threads at once
	 */
	public static synchronized String md5(String str) {
		// If MD5 stays unavailable, the input comes back unchanged, so a raw string and a hash
		// look alike to callers.
		String rtn = str;
		try{
			//lazily created if it was not available when the class was loaded
			if(digest == null){
				digest = MessageDigest.getInstance("MD5");
			}
		    // getBytes uses the platform default charset, so the same text can hash differently
		    // under another default.
		    byte[] resultByte = digest.digest(str.getBytes());

		    // Signum 1 reads the bytes as unsigned, so the value is never negative. Leading zero
		    // bytes produce no digits, which is why the loop below pads to 32.
		    BigInteger bigInt = new BigInteger(1,resultByte);
		    String hex = bigInt.toString(16);
		    
		    //the result must be 32 hex digits
		    while (hex.length() < 32){
		    	hex = "0" + hex;//pad with hex "0"s
		    }
		    rtn = hex;
		    
		}catch(NoSuchAlgorithmException nsae){
			ErrorReporter.report(nsae);
		}
	    return rtn;
	}

}
