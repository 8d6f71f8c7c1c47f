package com.cyvotia.app150662.task;

/**
 * Receives free-text messages; the callbacks shown here ignore them.
 */
public interface MessageCallback {

    public abstract void onMessage(String message);
}
