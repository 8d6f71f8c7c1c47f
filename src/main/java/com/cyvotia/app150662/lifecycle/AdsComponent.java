/*
 * Creates ad views and requests ads through a provider looked up by ad type, with a plain empty
 * View as the fallback. Whether ads show at all is decided once, in initialize.
 */
package com.cyvotia.app150662.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.ads.AdFactory;
import com.cyvotia.app150662.ads.banner.BannerViewFactory;
import com.cyvotia.app150662.ads.millennial.MillennialAdFactory;
import com.cyvotia.app150662.util.ConnectivityUtils;
import com.cyvotia.app150662.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Displays advertisements provided by a mobile ad supplier
 * 
 *
 */
public final class AdsComponent extends LifecycleComponent {
/**
 * Maps ad type names to AdFactory instances. Only the two keys added in initialize are ever
 * present.
 */
private final Map adProviders = new TreeMap();
private boolean adsEnabled = true;

@Override
protected final boolean initialize(Context context) {
	adProviders.put("debug", new BannerViewFactory());		
	adProviders.put("millennial", new MillennialAdFactory());
		
	// All three checks must pass: the ads.enabled setting, a usable ad type in the app config, and
	// network access. The network check runs only here, so a connection gained later does not turn
	// ads on.
	adsEnabled = SystemManager.getInstance().getConfig().getSettings().getBoolean("ads.enabled") &&
		!StringUtils.isNullOrNullString(SystemManager.getInstance().getConfig().getConfig().getAdType()) && 
		ConnectivityUtils.isNetworkAvailable(context);
	
	return true;
}

/**
 * Returns null for any type not registered, for example "admob".
 */
private AdFactory getProvider(String type) {
	return ((AdFactory)adProviders.get(type));
}

/**
 * Does nothing when the ad type has no provider.
 */
public final void requestAd(View ad, String adType) {
	final AdFactory provider = getProvider(adType);
	
	if (provider != null) {
		provider.requestAd(ad);
	}
}

public final View createAdView(Activity context, String adType) {
	View view;
	
	final AdFactory provider = getProvider(adType);
	
	if (provider != null) {
		view = provider.createView(context, provider.createParams());
	} else {
		// For an unknown ad type this empty placeholder View is returned, so callers never get
		// null.
		view = new View(context);
	}
	
	return view;
}

public final boolean areAdsEnabled() {
	return this.adsEnabled;
}

}
