package com.cyvotia.app150662.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app150662.ResourceIds;

/**
 * A LinearLayout view that can fade it's background automatically in it's dispatchDraw() method.
 * It's fade alpha level is read from the layout xml attributes.
 *
 */
public class TransparentLinearLayout extends LinearLayout
{
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ids);
		// Reads index 0 of ResourceIds.ids, defaulting to 255, fully opaque.
		alpha = a.getInteger(0, 255);
		// The TypedArray must not be read after recycling.
		a.recycle();
	}
	
	protected void dispatchDraw(Canvas canvas)
	{
		Drawable background = getBackground();
		if(background != null)
		{
			// Reapplied on every draw so a replaced background also gets the alpha; 0 is
			// transparent, 255 opaque.
			background.setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
