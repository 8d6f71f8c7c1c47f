/*
 * Holds a status as an int of flag bits, starting at 0x10000000, the failure bit, so
 * CacheStatus.describe reports an unset status as failure.
 */
package com.cyvotia.app150662.cache;

public abstract class BaseCacheStatus implements CacheStatus {
    private int flags = 268435456;

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
