package com.cyvotia.app150662.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view once its fade-out animation has finished; the counterpart of ShowOnAnimationStart.
 */
final class FadeOutListener implements Animation.AnimationListener{
	private VideoViewActivityNew activity;
	private View view;
	FadeOutListener(VideoViewActivityNew activity, View view){
		this.activity = activity;
		this.view = view;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Set at end, not at start, so the view stays visible while it fades.
		view.setVisibility(View.INVISIBLE);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
