/*
 * Mutable holder for the MMAdView constructor arguments. MillennialAdFactory.createParams fills it
 * and createView reads it back.
 */
package com.cyvotia.app150662.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {

    private String apid; //millennial specific
    private String type; //millennial specific
    /**
     * There is no setter, so the slot passed to MMAdView stays -1.
     */
    private int slot = -1;
    private Hashtable params;
    /**
     * Starts false and can only be switched on by markReady, never back off.
     */
    private boolean ready = false;

    public final String getApid() {
        return apid;
    }

    public final void setApid(String apid) {
        this.apid = apid;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final int getSlot() {
        return slot;
    }

    public final Hashtable getParams() {
        return params;
    }

    public final void setParams(Hashtable params) {
        this.params = params;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void markReady() {
        this.ready = true;
    }

}
