/*
 * Stand-in for the Millennial Media ad SDK's banner view (com.millennialmedia.android.MMAdView),
 * an ad service this build does not reach: a plain view that keeps the ad place id it was made
 * with and counts the ads asked for through callForAd.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    private final String apid;
    private int adRequests;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval, boolean testMode, Hashtable metaMap) {
        super(context);
        this.apid = apid;
    }

    public void callForAd() {
        adRequests++;
    }

    public String getApid() {
        return apid;
    }

    public int getAdRequestCount() {
        return adRequests;
    }
}
