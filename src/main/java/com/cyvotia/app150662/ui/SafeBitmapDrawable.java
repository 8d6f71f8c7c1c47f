/*
 * BitmapDrawable that skips drawing when its bitmap is null or recycled, since drawing a recycled
 * bitmap throws.
 */
package com.cyvotia.app150662.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable
{
	/**
	 * Kept for the recycle checks and never reassigned after construction.
	 */
	private Bitmap bitmap;
	
	public SafeBitmapDrawable(Resources res, Bitmap bitmap)
	{
		super(res, bitmap);
		this.bitmap = bitmap;
	}
	
	public void draw(Canvas canvas)
	{
		if(bitmap != null && !bitmap.isRecycled())
		{
			super.draw(canvas);
		}
	}
	
	public final boolean isBitmapRecycled()
	{
		return bitmap == null || bitmap.isRecycled();
	}
}
