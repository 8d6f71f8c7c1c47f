package com.cyvotia.app150662.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formats; the first one follows RFC 1123.
 */
public final class DateFormats {

	
	//EEE, dd MMM yyyy HH:mm:ss zzz,  Sun, 06 Nov 1994 08:49:37 GMT 
		public static final DateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);//rfc 1123 format
		
	/**
	 * day, month, year and time
	 */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	/**
	 * Unlike the RFC 1123 format, this format and the next one use the device's default locale for
	 * month names and the am/pm marker.
	 */
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	
	private static DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	
}
