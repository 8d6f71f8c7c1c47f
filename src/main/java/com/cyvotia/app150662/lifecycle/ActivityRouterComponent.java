package com.cyvotia.app150662.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.feed.FeedManager;
import com.cyvotia.app150662.history.History;
import com.cyvotia.app150662.history.HistoryEntry;
import com.cyvotia.app150662.phonegap.PhoneGapTabActivity;

/**
 * Facilitates intent-to-page communication between various
 * Android activities.
 *
 */
public final class ActivityRouterComponent extends LifecycleComponent {
private History history;
private HistoryEntry currentRoute;

@Override
protected final boolean initialize(Context context) {
	this.history = new History();
	return true;
}

/**
 * Performs navigation using the information in the CyvoTia's history.
 * 
 * @param baseActivity Current activity.
 * @return True if a route was handled.
 */
public final boolean routeCurrent(BaseActivity baseActivity) {
	boolean handled = false;
	
	if (this.history != null) {
		HistoryEntry route = this.history.pop();
		if (route != null) {
			handled = true;
			this.currentRoute = route;
			navigate(baseActivity, route.url, route.title, route.position, false);
		}
	}
	
	return handled;
}

/**
 * Takes the latest item in the CyvoTia's history as the current route without navigating.
 * 
 * @return True if a route was found.
 */
public final boolean hasRoute() {
	boolean handled = false;
	
	if (this.history != null) {
		HistoryEntry route = this.history.pop();
		if (route != null) {
			handled = true;
			this.currentRoute = route;
		}
	}
	
	return handled;
}

/**
 * Routes the current Activity to an individual view or
 * separate activity.
 * 
 * @param activity The current activity.
 * @param url The URL or title.
 * @param name Title of the view to use.
 * @param viewId Unique identifier of the view to use. 
 */
public final void route(BaseActivity activity, String url, String name, int viewId) {
	navigate(activity, url, name, viewId, true);
}

private void navigate(BaseActivity activity, String url, String name, int viewId, boolean isNew) {
	if (isNew) {
		this.currentRoute = this.history.push(url, name, viewId);
	}
	
	switch (viewId) {
		case R.id.feedview:
			FeedManager.getInstance().loadFeed(activity, url, name, isNew);
			break;
		case R.id.albumview:
			FeedManager.loadAlbum(activity, url, name, isNew);
			break;
		case -100:
			Intent i = new Intent(activity, PhoneGapTabActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	
			Bundle b = new Bundle();
			b.putString("section", name);
			i.putExtras(b);
			
			activity.startActivityForResult(i, 9001);
			break;
		default:
			SystemManager.getInstance().getNavigation().findView(viewId);
			break;
	}
}

/**
 * Last route taken in the CyvoTia.
 * 
 * @return The current route entry tracked by the application.
 */
public final HistoryEntry getCurrentRoute() {
	return this.currentRoute;
}

}
