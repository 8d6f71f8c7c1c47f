package com.cyvotia.app150662.history;

/**
 * Identity is the url alone. Title and position are ignored by equals and hashCode, and two null
 * urls count as equal.
 */
public final class HistoryEntry {

    public int position;
    public String title;
    public String url;

    @Override
    public final int hashCode() {
        int i;
        if(this.url == null) {
            i = 0;
        }
        else
        {
            i = this.url.hashCode();
        }
        // A null url hashes to 31, which keeps it consistent with equals.
        return i + 31;
    }
    
    @Override
    public final boolean equals(Object paramObject) {
        boolean result = true;
        if (this == paramObject)
          result = true;
        
        else if (paramObject == null)
          result = false;

        else if (getClass() != paramObject.getClass())
          result = false;
        
        else {
            HistoryEntry localHistoryEntry = (HistoryEntry) paramObject;
            if(this.url == null) {
                if(localHistoryEntry.url != null)
                    result = false;                
            } else if(!this.url.equals(localHistoryEntry.url)) {
                    result = false;
            }
        }        
        return result;
    }
}
