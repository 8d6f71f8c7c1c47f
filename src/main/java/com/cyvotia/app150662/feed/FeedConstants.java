package com.cyvotia.app150662.feed;

/**
 * Declares no members and cannot be subclassed.
 */
public final class FeedConstants {
}
