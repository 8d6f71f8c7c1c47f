/*
 * Defines a status as an int of flag bits and maps known codes to log names and user messages. Bit
 * 0x01000000 marks success and bit 0x10000000 marks failure; the lower hex digits tell the named
 * codes apart.
 */
package com.cyvotia.app150662.cache;

import com.cyvotia.app150662.activity.BaseActivity;

public interface CacheStatus {
    public int getFlags();
    public void setFlags(int flags);

    /**
     * Name and hex value of a status code for log lines, e.g. "not found (0x10000001)".
     */
    public static String describe(int flags) {
        String name;
        // Exact codes are matched first and any other value is classed by its bits, so 0x01000100
        // gives "success (0x01000100)", 0x10000000 gives "failure (0x10000000)" and 0 gives
        // "unknown (0x00000000)".
        switch (flags) {
            case 0x01000001: name = "loaded"; break;
            case 0x01000011: name = "from cache"; break;
            case 0x01000010: name = "in memory"; break;
            case 0x10000001: name = "not found"; break;
            case 0x10000010: name = "out of memory"; break;
            case 0x10000011: name = "connection failure"; break;
            case 0x10000100: name = "failed"; break;
            case 0x10000101: name = "no loader"; break;
            case 0x10000111: name = "parse error"; break;
            case 0x10001000: name = "timeout"; break;
            case 0x10001001: name = "invalid URL"; break;
            case 0x10001010: name = "too large"; break;
            case 0x10001011: name = "internal error"; break;
            case 0x10001110: name = "no network"; break;
            // 0x100 sets neither the success nor the failure bit, so only this case names it.
            case 0x100: name = "expired"; break;
            default:
                // Success needs 0x01000000 set and 0x10000000 clear, the same test CacheLoader and
                // FeedLoadTask use; 0x11000000 therefore falls to failure.
                if ((flags & 0x11000000) == 0x01000000) {
                    name = "success";
                } else if ((flags & 0x10000000) != 0) {
                    name = "failure";
                } else {
                    name = "unknown";
                }
        }
        // %08x zero-pads to eight lowercase hex digits, so 0x100 prints as 0x00000100.
        return name + " (0x" + String.format("%08x", flags) + ")";
    }

    /**
     * Text shown to the user for a failed load.
     */
    public static String getErrorMessage(BaseActivity activity, int flags) {
        // Only failure codes and 0x100 have their own text; any other value, success codes
        // included, gets the generic message at the end.
        switch (flags) {
            case 0x10000001: return "The feed could not be found.";
            case 0x10000010: return "There is not enough memory to show this content.";
            case 0x10000011: return "Could not connect to the server.";
            case 0x10000101: return "There is no loader for this content.";
            case 0x10000111: return "The feed could not be read.";
            case 0x10001000: return "The server took too long to answer.";
            case 0x10001001: return "The address of the feed is not valid.";
            case 0x10001010: return "The feed is too large to download.";
            case 0x10001011: return "An internal error occurred.";
            case 0x10001110: return "No Internet Connection";
            case 0x100: return "The stored copy has expired.";
            default: return "The content could not be loaded.";
        }
    }
}
