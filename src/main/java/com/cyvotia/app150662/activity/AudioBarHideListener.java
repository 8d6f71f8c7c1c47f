/*
 * Animation listener that reacts only to the end event and acts on the view it was given; the
 * start and repeat callbacks do nothing.
 */
package com.cyvotia.app150662.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the audio bar once its slide-up animation has finished.
 */
final class AudioBarHideListener implements Animation.AnimationListener{
	private WebViewActivity activity;
	private View audioView;
	AudioBarHideListener(WebViewActivity activity, View audioView){
		this.activity = activity;
		this.audioView = audioView;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also gives up the bar's layout space.
		audioView.setVisibility(View.GONE);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
