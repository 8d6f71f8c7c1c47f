/*
 * Holds one history record as an int position, a title and a URL, set directly by History.push.
 */
package com.cyvotia.app150662.history;

public final class HistoryEntry {

    public int position;
    public String title;
    public String url;

    /**
     * Uses only url, matching equals; a null url gives 0 + 31 = 31.
     */
    @Override
    public final int hashCode() {
        int hash;
        if(this.url == null) {
            hash = 0;
        }
        else
        {
            hash = this.url.hashCode();
        }
        return hash + 31;
    }
    
    /**
     * Entries are equal when both urls are null or the urls are equal; title and position are
     * ignored.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (this == other)
          result = true;
        
        else if (other == null)
          result = false;

        else if (getClass() != other.getClass())
          result = false;
        
        else {
            HistoryEntry otherEntry = (HistoryEntry) other;
            if(this.url == null) {
                if(otherEntry.url != null)
                    result = false;                
            } else if(!this.url.equals(otherEntry.url)) {
                    result = false;
            }
        }        
        return result;
    }
}
