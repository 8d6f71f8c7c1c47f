/*
 * Sends messages to the Android log under one fixed tag, filtered by a numeric threshold: debug
 * passes at level 1 or lower, info at 2, warn at 3 and error at 4. The level starts at 1 and
 * resetLevel only sets it back to 1, so every message passes.
 */
package com.cyvotia.app150662.logging;

import android.util.Log;

public final class AndroidLogger extends Logger {

    private int level = 1;


    @Override
    public final boolean isDebugEnabled() {
        // Uses the same threshold as debug, so callers can skip building messages that debug would
        // drop.
        return level <= 1;
    }


    @Override
    public final void debug(String message) {
        if(level <= 1) {
            Log.d("Brightpost", message);
        }
    }

    @Override
    public final void error(String message) {
        if(level <= 4) {
            Log.e("Brightpost", message);
        }
    }

    @Override
    public final void errorWithCause(String message, Throwable t) {
        if(level <= 4) {
            Log.e("Brightpost", message, t);
        }
    }

    @Override
    public final void info(String message) {
        if(level <= 2) {
            Log.i("Brightpost", message);
        }
    }

    @Override
    public final void warn(String message) {
        if(level <= 3) {
            Log.w("Brightpost", message);
        }
    }

    @Override
    public final void warnWithCause(String message, Throwable t) {
        if(level <= 3) {
            Log.w("Brightpost", message, t);
        }
    }

    public final void resetLevel() {
        this.level = 1;
    }
}
