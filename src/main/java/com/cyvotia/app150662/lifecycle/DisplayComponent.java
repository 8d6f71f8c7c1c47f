package com.cyvotia.app150662.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Initializes and provides access to the device's display information.
 * 
 */
public final class DisplayComponent extends LifecycleComponent {

private DisplayMetrics displayMetrics;
private Resources resources;

public DisplayComponent() {
	
}

@Override
protected final boolean initialize(Context context) {
	displayMetrics = new DisplayMetrics();
	
	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
	Display display = wm.getDefaultDisplay();
	display.getMetrics(displayMetrics);
	
	resources = context.getResources();
	
	return true;
}

/**
 * Screen size information used by this phone.
 * 
 * @return The device's display information.
 */
public final DisplayMetrics getDisplayMetrics() {
	return displayMetrics;
}

/**
 * The application's resources.
 * 
 * @return Assets provided to the application.
 */
public final Resources getResources() {
	return resources;
}

}
