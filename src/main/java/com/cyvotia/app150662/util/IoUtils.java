package com.cyvotia.app150662.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility methods for processing IO streams
 * 
 *
 */
public final class IoUtils {
	
	/**
	 * 
	 * @param in - the input stream to process
	 * @param charSet - the character encoding to use
	 * @return - the string content of the input stream
	 * @throws IOException
	 */
	public static final String readToString(InputStream in, String charSet) throws IOException{
		String retval = "";
		// A null stream yields an empty string, unlike readLines, which returns null. The stream
		// is not closed here; the caller still owns it.
		if(in != null){
			StringBuilder builder = new StringBuilder();
			
			BufferedReader buf = new BufferedReader(new InputStreamReader(in, charSet));
			String line = null;
			while((line = buf.readLine()) != null){
				// Every line gets "\n", including the last, and "\r\n" endings come out as "\n".
				builder.append(line).append("\n");
			}
			retval = builder.toString();
		}
		return retval;
	}
	
	/**
	 * Reads an input stream into an array of strings - each line is a single string element
	 * @param in
	 * @param charSet
	 * @return the lines, or null if the stream is null
	 * @throws IOException
	 */
	public static final String[] readLines(InputStream in, String charSet) throws IOException{
		String[] retval = null;
		// A null stream yields null rather than an empty array.
		if(in != null){
			List<String> lines = new LinkedList<String>();
			
			BufferedReader buf = new BufferedReader(new InputStreamReader(in, charSet));
			String line = null;
			while((line = buf.readLine()) != null){
				// Each element keeps its trailing "\n", so joining the array reproduces
				// readToString's output.
				lines.add(line + "\n");
			}
			retval = lines.toArray(new String[lines.size()]);
		}
		return retval;
	}
}
