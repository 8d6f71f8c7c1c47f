/*
 * Starts and ends Flurry sessions in step with onStart and onStop, and sends errors to Flurry only
 * while a session is open. Enablement is read from settings on every call, and the API key is read
 * once and then cached.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.util.StackTraces;
import com.flurry.android.FlurryAgent;

/**
 * Reports analytics sessions and errors through Flurry.
 *
 */
public final class AnalyticsComponent extends LifecycleComponent {
private String apiKey = null;
private boolean sessionStarted = false;
private static final AnalyticsComponent instance = new AnalyticsComponent();

@Override
protected final boolean initialize(Context context) {
	// Loads the API key into the cache so onStart does not need a settings lookup.
	getApiKey();
	return true;
}

public final void reportError(Throwable e) {
	// Errors raised outside a session are dropped.
	if (isEnabled() && sessionStarted) {
		String reason = e.getMessage();
		if (reason == null) { reason = e.getClass().getSimpleName(); }
			
		String trace = StackTraces.getStackTraceString(e);
		// The trace is cut to its first 255 characters; a 1,000-character trace sends only
		// characters 0 to 254.
		if (trace != null && trace.length() > 255) {
			trace = trace.substring(0, 255);
		}
		
		FlurryAgent.onError(reason, trace, e.getClass().getSimpleName());			
	}
}

@Override
public final void onStart(Context context) {
	super.onStart(context);
	if (isEnabled()) {
		LoggingComponent.getLogger().info("Flurry start session");
		// Runs on every onStart while enabled, even if a session is already marked as started.
		FlurryAgent.onStartSession(context, getApiKey());
		sessionStarted = true;
	}
}

@Override
public final void onStop(Context context) {
	super.onStop(context);
	if (isEnabled() && sessionStarted) {
		LoggingComponent.getLogger().info("Flurry end session");
		FlurryAgent.onEndSession(context);
		sessionStarted = false;
	}			
}

/**
 * Lazy cache: the settings value is read on the first call only and reused afterwards.
 */
private String getApiKey() {
	if (apiKey == null) {
		apiKey = SystemManager.getInstance().getConfig().getSettings().getString("flurry.id");
	}
	return apiKey;
}

private static boolean isEnabled() {
	Settings s = SystemManager.getInstance().getConfig().getSettings();
	// A missing Settings object counts as disabled.
	return (s != null ? s.getBoolean("flurry.enabled") : false);
}

}
