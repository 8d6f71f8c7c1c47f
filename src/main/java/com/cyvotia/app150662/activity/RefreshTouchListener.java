/*
 * On a touch-down inside bounds, calls refresh on MainActivity and consumes the event. Every other
 * touch returns false, so the view handles it as usual.
 */
package com.cyvotia.app150662.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app150662.lifecycle.LoggingComponent;

final class RefreshTouchListener implements View.OnTouchListener{
	private MainActivity activity;
	private Rect bounds;
	RefreshTouchListener(MainActivity activity, Rect bounds){
		this.activity = activity;
		this.bounds = bounds;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			if (LoggingComponent.getLogger().isDebugEnabled()){
				LoggingComponent.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
			}
			// getRawX and getRawY are screen coordinates, so bounds must also hold screen
			// coordinates for this test to match.
			if (bounds.contains((int)event.getRawX(), (int)event.getRawY())){
				if (LoggingComponent.getLogger().isDebugEnabled()){
					LoggingComponent.getLogger().debug("Refresh touched");
				}
				activity.refresh();
				return true;
			}
		}
		return false;
	}
}
