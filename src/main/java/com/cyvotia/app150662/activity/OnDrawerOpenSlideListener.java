/*
 * When the sliding drawer opens, recomputes bounds from the image view with
 * MainActivity.insetHitRect. This keeps the rectangle matched to where the view sits after the
 * drawer has moved.
 */
package com.cyvotia.app150662.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app150662.ui.CustomImageView;

final class OnDrawerOpenSlideListener implements SlidingDrawer.OnDrawerOpenListener {
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;
	OnDrawerOpenSlideListener(MainActivity activity, CustomImageView view, Rect bounds ){
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}
	@Override
	public final void onDrawerOpened(){
		//Recalculate things here now that the drawer is open
		MainActivity.insetHitRect(view, bounds);
	}
}
