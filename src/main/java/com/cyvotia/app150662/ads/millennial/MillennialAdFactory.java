/*
 * Builds MMAdView banners for AdFactory. createParams gathers settings and screen size into a
 * MillennialAdParams. createView turns those params into an MMAdView, and requestAd asks that view
 * to fetch an ad.
 */
package com.cyvotia.app150662.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.ads.AdFactory;
import com.cyvotia.app150662.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdFactory implements AdFactory {

    @Override
    public final View createView(Activity activity, Object params)
    {
        // Throws ClassCastException unless params is a MillennialAdParams, such as the object
        // createParams returns.
        MillennialAdParams millennialParams = (MillennialAdParams) params;
        return new MMAdView(activity, millennialParams.getApid(), millennialParams.getType(), millennialParams.getSlot(), millennialParams.isReady(), millennialParams.getParams());
        
    }

    @Override
    public final Object createParams()
    {
        MillennialAdParams adParams = new MillennialAdParams();
        Settings settings = SystemManager.getInstance().getConfig().getSettings();
        
        // When the settings keys are absent, the type falls back to MMBannerAdTop and the height
        // to 53 dp.
        String type = settings.getOrDefault("ads.millennial.type", "MMBannerAdTop");
        int height = settings.getInt("ads.raw.height", 53);

        // The ad tag from the app config is used as the apid.
        adParams.setApid(SystemManager.getInstance().getConfig().getConfig().getAdTag());
        adParams.setType(type);
        // Marked ready here, so views built from these params are created with true for the ready
        // argument.
        adParams.markReady();
        Hashtable mmParams = new Hashtable();
        // Width is the full display width in pixels, and height is the configured dp value
        // converted to pixels; both are stored as strings.
        mmParams.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getDisplayMetrics().widthPixels));
        mmParams.put("height", String.valueOf(DensityUtils.dpToPx(height)));
        adParams.setParams(mmParams);

        return adParams;
    }

    /**
     * Throws ClassCastException unless the view is an MMAdView, such as one made by createView.
     */
    @Override
    public final void requestAd(View view) {
        ((MMAdView)view).callForAd();
    }

}
