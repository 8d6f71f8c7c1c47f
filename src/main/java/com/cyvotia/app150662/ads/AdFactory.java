/*
 * Contract for one ad network: make a params object, create a view from it, then request an ad on
 * that view.
 */
package com.cyvotia.app150662.ads;

import android.app.Activity;
import android.view.View;

public interface AdFactory {

    public View createView(Activity activity, Object params);
    public Object createParams();

    public void requestAd(View view);
}
