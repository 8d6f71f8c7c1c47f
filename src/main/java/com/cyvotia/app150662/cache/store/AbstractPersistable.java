/*
 * Base for persistables, adding nothing beyond the MapSerializable contract.
 */
package com.cyvotia.app150662.cache.store;

public abstract class AbstractPersistable
    implements MapSerializable
{
}
