package com.cyvotia.app150662.cache;

/**
 * Flags form an int bit field; callers judge success with the 0x11000000 mask test.
 */
public interface CacheStatus {
    public int getFlags();
    public void setFlags(int flags);
}
