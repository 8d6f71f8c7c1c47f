/*
 * SlidingDrawer whose own touch handling is replaced: every touch is logged and consumed, while
 * interception is left to the superclass.
 */
package com.cyvotia.app150662.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app150662.lifecycle.LoggingComponent;

public class CustomSlidingDrawer extends SlidingDrawer
{
	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Delegates unchanged, so the drawer still decides which child touches to intercept.
		return super.onInterceptTouchEvent(event);
	}
	
	// Consumes every touch without passing it on to the drawer.
	public boolean onTouchEvent(MotionEvent event)
	{
		LoggingComponent.getLogger().info("CustomSlidingDrawer touched");
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}
}
