/*
 * When the sliding drawer closes, recomputes bounds from the image view with
 * MainActivity.insetHitRect. This keeps the rectangle matched to where the view sits after the
 * drawer has moved.
 */
package com.cyvotia.app150662.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app150662.ui.CustomImageView;

final class OnDrawerCloseSlideListener implements SlidingDrawer.OnDrawerCloseListener{
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;
	
	OnDrawerCloseSlideListener(MainActivity activity, CustomImageView view, Rect bounds ){
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}
	@Override
	public final void onDrawerClosed() {
		//Recalculate things here now that the drawer is closed
		MainActivity.insetHitRect(view, bounds);
	}
}
