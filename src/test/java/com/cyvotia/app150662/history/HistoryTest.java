/*
 * Checks History's back stack: a cap on kept entries, newest-first popping, and how a push after
 * popping replaces the entry left behind.
 */
package com.cyvotia.app150662.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HistoryTest {

    @Test
    public void keepsTheLatestTenAndPopsThemNewestFirst() {
        History history = new History();
        // Twelve pushes exceed the ten kept, so u1 and u2 are dropped.
        for (int i = 1; i <= 12; i++) {
            history.push("u" + i, "t" + i, i);
        }
        // u12 is current; going back reaches u11 down to u3, the oldest of the ten kept
        for (int i = 11; i >= 3; i--) {
            HistoryEntry back = history.pop();
            assertEquals("u" + i, back.url);
            assertEquals("t" + i, back.title);
            assertEquals(i, back.position);
        }
        // Popping past the oldest kept entry gives null.
        assertNull(history.pop());
    }

    @Test
    public void backThenANewSectionDropsTheOneLeft() {
        History history = new History();
        history.push("news", "News", 1);
        history.push("photos", "Photos", 2);
        assertEquals("news", history.pop().url);
        assertNull(history.pop());
        // The push after going back puts news behind about; photos is gone for good.
        history.push("about", "About", 3);
        assertEquals("news", history.pop().url);
        assertNull(history.pop());
    }
}
