/*
 * Each time the image view's layout changes, recomputes bounds from the view with
 * MainActivity.insetHitRect. This keeps the stored rectangle in step with where the view now sits.
 */
package com.cyvotia.app150662.activity;

import android.graphics.Rect;

import com.cyvotia.app150662.ui.CustomImageView;

final class LayoutSlideListener implements CustomImageView.OnLayoutListener{
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;
	LayoutSlideListener (MainActivity activity, CustomImageView view, Rect bounds){
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}
	@Override
	public final void onLayoutChanged(){
		//Recalculate things here
		MainActivity.insetHitRect(view, bounds);
	}
}
