/*
 * ImageView that notifies an optional listener after each layout pass and records its new bounds
 * when the layout changed.
 */
package com.cyvotia.app150662.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView
{
	/**
	 * Holds the last changed layout bounds in parent coordinates; it updates only while a listener
	 * is set.
	 */
	private final Rect bounds = new Rect();
	
	private OnLayoutListener listener;

	public CustomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		if(listener != null)
		{
			if(changed)
			{
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			
			// The listener fires on every layout pass, changed or not, after the superclass has
			// finished laying out.
			listener.onLayoutChanged();
		}
	}
	
	public final void setListener(OnLayoutListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Called from onLayout; it receives no bounds, only the notice.
	 */
	public static interface OnLayoutListener
	{
		public void onLayoutChanged();
	}
}
