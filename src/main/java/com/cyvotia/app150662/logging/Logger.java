package com.cyvotia.app150662.logging;

/**
 * Level-based logging contract. isDebugEnabled lets callers skip building debug strings that would
 * be dropped anyway.
 */
public abstract class Logger {

    /**
     * Logs a message at debug level.
     */
    public abstract void debug(String message);


    /**
     * Logs a message at error level.
     */
    public abstract void error(String message);


    /**
     * Logs a message at error level together with the stack trace of the
     * given throwable.
     */
    public abstract void errorWithCause(String message, Throwable t);


    /**
     * Logs a message at info level.
     */
    public abstract void info(String message);


    /**
     * Logs a message at warn level.
     */
    public abstract void warn(String message);

    /**
     * Whether debug messages are logged by this logger.
     */
    public abstract boolean isDebugEnabled();

    
    /**
     * Logs a message at warn level together with the stack trace of the
     * given throwable.
     */
    public abstract void warnWithCause(String message, Throwable t);

}
