package com.cyvotia.app150662.config;

import android.content.Context;

import com.cyvotia.app150662.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the original settings associated with the application.
 */
 
public final class Settings {
 
 	/** The static instance of Setting. */
 	private final static Settings instance = new Settings();
 
 	/** A collection of properties for the app. */
 	private final Properties properties = new Properties();
	
	/** A flag for whether the file has been loaded. */
	private boolean loaded = false;
	
	/**
	 * Retrieve a static instance of this Settings object.
	 * 
	 * @return A static instance of this Settings object.
	 * <br/><br/>
	 */
	
	public static final Settings getInstance() {
        // Created eagerly, so every caller shares one property set, which stays empty until load
        // runs.
        return instance;
	}
 
	/**
	 * Retrieve a key from the configuration and provide a fallback default if
	 * nothing is found.
	 * 
	 * @param key Key for lookup in properties
	 * @param fallback Default value if lookup has nothing
	 * @return String value for key in properties file or fallback
	 * <br/><br/>
	 */
	
	public final String getOrDefault(final String key, final String 
	        fallback) {
	    // if no value is provided for the key, use the fallback
	    final String value = properties.getProperty(key);
	    // Missing and empty values both return the fallback.
	    return StringUtils.isEmpty(value) ? fallback : value;
    }
	
    /**
     * Access the properties available for configuration. 
     * 
     * @param name Name of property in properties file
     * @return String representation of property value or null.
     * <br/><br/>
     */
	
    public final String getString(final String name) {
        return properties.getProperty(name);
    }
    
    /**
     * Retrieve the float value for a given key.
     * 
     * @param name Key from the properties file.
     * @return Float representation of the property or 0f.
     * <br/><br/>
     */
    
    public final float getFloat(final String name) {
        final String val = this.getString(name);
        // A missing key gives 0, and a malformed value throws NumberFormatException.
        return val == null ? 0 : Float.parseFloat(val);
    }
    
    /**
     * Retrieve the int value for a given key.
     * 
     * @param name The name to use to retrieve a value.
     * @param def The default integer value to return if no key value found.
     * @return The resolved integer value for key.
     * <br/><br/>
     */
    
    public final int getInt(final String name, final int def) {
        final String val = this.getString(name);
        // Only a missing key uses def; a malformed value still throws NumberFormatException, and
        // getLong behaves the same.
        return val == null ? def : Integer.parseInt(val);
    }
    
    /**
     * Retrieve the long value for a given key.
     * 
     * @param name The name to use to retrieve a value.
     * @param def The default long value to return if no key value found.
     * @return The resolved long value for key.
     * <br/><br/>
     */
    
    public final long getLong(final String name, final long def) {
        final String val = this.getString(name);
        return val == null ? def : Long.parseLong(val);
    }
    
    /**
     * Retrieve the boolean value for a given key.
     * 
     * @param name The name to use to retrieve a value.
     * @return The resolved boolean value for key or true if no key found.
     * <br/><br/>
     */
    
    public final boolean getBoolean(final String name) {
        final String val = this.getString(name);
        // A missing key counts as true. Any text other than "true", ignoring case, counts as
        // false.
        return val == null ? true : Boolean.parseBoolean(val);
    }
    
    /**
     * Load a collection of properties for the app. 
     * 
     * @param ctx Load from context.
	 * @throws IOException if there is a problem loading the file.
	 * <br/><br/>
	 */
	
	public synchronized void load(final Context ctx) throws IOException {
		// The synchronized method and this flag together load app.conf at most once per instance.
		if (!this.loaded) {
		    InputStream stream = null; 
			try {			
				stream = ctx.getAssets().open("app.conf");
				properties.load(stream);			
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
		}
		// Reached only when loading did not throw, so a failed load can be retried on the next
		// call.
		this.loaded = true;
	}
}
