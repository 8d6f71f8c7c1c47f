/*
 * Gives the identifier that FeedSynchronizer compares with stored ones through contains, so equals
 * decides matches.
 */
package com.cyvotia.app150662.data;

public interface Identifiable {
    Object getIdentifier();
}
