package com.cyvotia.app150662.task;

/**
 * Task outcome callbacks; implementations take the Integer as the request code.
 */
public interface ResultCallback extends MessageCallback {

    public abstract void onError(Exception exception, Integer integer);

    public abstract void onSuccess(Object obj, Integer integer);

    public abstract void onComplete(Object obj, Integer integer);
}
