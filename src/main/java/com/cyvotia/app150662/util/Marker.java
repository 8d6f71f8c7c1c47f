package com.cyvotia.app150662.util;

/**
 * Marker interface - similar to Serializable, but 
 * doesn't convey any methods or properties.
 */
public interface Marker {

}
