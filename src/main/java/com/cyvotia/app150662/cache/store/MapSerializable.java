/*
 * Converts an object to and from a map that the stores treat as string keys and values.
 */
package com.cyvotia.app150662.cache.store;

import java.util.Map;

public interface MapSerializable
{
    public abstract void fromMap(Map map);

    public abstract Map toMap();
}
