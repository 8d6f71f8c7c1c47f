/*
 * Switches the main ViewFlipper to the child view with a given id. It also maps history names to
 * view ids, where unknown names fall back to the feed view. The flipper is found in the Activity
 * passed to initialize, and it is looked up again later if it was missing at that time.
 */
package com.cyvotia.app150662.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shows views in the main content flipper by view id.
 * 
 */
public final class NavigationComponent extends LifecycleComponent {

/**
 * Static and shared by all instances. "html" maps to -100, the id that ActivityRouterComponent's
 * navigate handles by starting PhoneGapTabActivity instead of flipping views.
 */
private static final Map viewIdsByName = new TreeMap();
private Activity activity;
private ViewFlipper flipper;

static {
	viewIdsByName.put("album", R.id.albumview);
	viewIdsByName.put("rss", R.id.feedview);
	viewIdsByName.put("html", -100);
}

@Override
protected final boolean initialize(Context context) {
	boolean result = false;
	// A context that is not an Activity, or a layout without main_content_flipper, makes this
	// return false. The component then stays unstarted.
	if (context instanceof Activity) {
		this.activity = (Activity)context;
		this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
		
		if (this.flipper != null) {		
			this.flipper.setInAnimation(context, android.R.anim.fade_in);
			this.flipper.setOutAnimation(context, android.R.anim.fade_out);
		}
		
		result = this.flipper != null;
	}
	return result;
}

public final View findView(int viewId) {
	// The null here is passed as the whole varargs array, so tags is null and no tag is set.
	return findView(viewId, null);
}

public final View findView(int viewId, Object... tags) {
	ensureFlipper();
	View view = this.flipper.findViewById(viewId);
	
	if (tags != null) {
		// Stores the whole tags array as the view's tag.
		view.setTag(tags);
	}
	
	// The flipper shows children by index, so the view's id is turned into its position first.
	int childId = this.flipper.indexOfChild(view);
	
	LoggingComponent.getLogger().info("Showing view " + viewId + " at index " + childId);	
	this.flipper.setDisplayedChild(childId);	
	return view;
}

/**
 * Converts a history name to the ID of its corresponding viewId.
 * 
 * @param name The history's name.
 * @return The viewId to render.
 */
public static int viewIdFor(String name) {
	int viewId;
	
	// The null check is needed because a TreeMap throws when asked for a null key.
	if (name != null && viewIdsByName.containsKey(name)) {
		viewId = ((Integer)viewIdsByName.get(name)).intValue();
	} else {
		// For example, viewIdFor("video") or viewIdFor(null) returns R.id.feedview.
		viewId = R.id.feedview;
	}
	
	return viewId;
}

/**
 * Repeats the flipper lookup when initialize ran before the layout had the flipper.
 */
private void ensureFlipper() {
	if (this.flipper == null && this.activity != null) {
		this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);	
	}
}

}
