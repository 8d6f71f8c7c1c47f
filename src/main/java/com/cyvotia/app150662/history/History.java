/*
 * Keeps a bounded browsing history as one current entry plus a stack of earlier ones. push stacks
 * the current entry and makes a new one current. pop steps back by making the stack's top current
 * and discarding the entry it replaces, so there is no way forward again.
 */
package com.cyvotia.app150662.history;

import java.util.Stack;

public final class History {
    private HistoryEntry current;

    private Stack backStack;
    // limits the history size
    private int maxSize;

    private final HistoryEntry emptyEntry;

    public History() {
        this.maxSize = 10;
        this.emptyEntry = new HistoryEntry();
        this.backStack = new Stack();
    }

      public final HistoryEntry push(String url, String title, int position)
      {
        // Counts the current entry too. With maxSize 10, 9 stacked plus a current gives 10 >= 10,
        // so the oldest is dropped to leave 8; stacking the current then makes 9, plus the new
        // entry.
        while ((this.backStack.size() + (this.current == null ? 0 : 1)) >= this.maxSize)
          this.backStack.remove(this.backStack.firstElement());
        HistoryEntry entry = new HistoryEntry();
        entry.position = position;
        entry.url = url;
        entry.title = title;
        if (this.current != null)
          this.backStack.add(this.current);
        this.current = entry;
        return entry;
      }


    public final HistoryEntry pop() {
        // An empty stack returns null and leaves current as it was.
        if (this.backStack.size() == 0) {
            return null;
        } else {
           this.current = (HistoryEntry)this.backStack.pop();
        }
      return this.current;
    }
}
