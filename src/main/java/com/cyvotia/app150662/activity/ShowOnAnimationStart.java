/*
 * Makes the view visible as soon as its animation starts, so the animation is seen from the first
 * frame and not only after it ends. The end and repeat events are ignored.
 */
package com.cyvotia.app150662.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationStart implements Animation.AnimationListener{
	private VideoViewActivityNew activity;
	private View view;
	ShowOnAnimationStart(VideoViewActivityNew activity, View view){
		this.activity = activity;
		this.view = view;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

}
