/*
 * Checks, with a null context, that CacheStatus gives each failure status code its own message and
 * falls back to the general message for other codes.
 */
package com.cyvotia.app150662.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CacheStatusTest {

    /**
     * The codes are written in decimal as the loaders store them; every message here is a fixed
     * English string.
     */
    @Test
    public void eachFailureCodeHasItsMessageAndOthersTheGeneralOne() {
        // the codes the downloaders and the loaders set on failure
        assertEquals("The feed could not be found.", CacheStatus.getErrorMessage(null, 268435457));
        assertEquals("The feed could not be read.", CacheStatus.getErrorMessage(null, 268435729));
        assertEquals("Could not connect to the server.", CacheStatus.getErrorMessage(null, 268435473));
        assertEquals("No Internet Connection", CacheStatus.getErrorMessage(null, 268439824));
        assertEquals("The server took too long to answer.", CacheStatus.getErrorMessage(null, 268439552));
        assertEquals("The address of the feed is not valid.", CacheStatus.getErrorMessage(null, 268439553));
        assertEquals("The feed is too large to download.", CacheStatus.getErrorMessage(null, 268439568));
        assertEquals("There is not enough memory to show this content.", CacheStatus.getErrorMessage(null, 268435472));
        // An internal error has its own message, separate from the general one the last two codes
        // get.
        assertEquals("An internal error occurred.", CacheStatus.getErrorMessage(null, 268439569));
        // an HTTP status other than 200 and 404, and the untouched status
        assertEquals("The content could not be loaded.", CacheStatus.getErrorMessage(null, 268435712));
        assertEquals("The content could not be loaded.", CacheStatus.getErrorMessage(null, 268435456));
    }
}
