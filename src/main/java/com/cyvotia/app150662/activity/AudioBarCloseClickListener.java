/*
 * Hides the activity's audio bar when the close control is clicked, and does nothing if the bar is
 * already hidden.
 */
package com.cyvotia.app150662.activity;

import android.view.View;

final class AudioBarCloseClickListener implements View.OnClickListener{
	private WebViewActivity activity;
	AudioBarCloseClickListener(WebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.audioBarVisible){
			activity.hideAudioBar();
		}
	}
}
