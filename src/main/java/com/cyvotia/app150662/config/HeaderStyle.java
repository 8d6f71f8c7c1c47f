/*
 * Holds the header colors and header-image flag that ConfigSource's header parsing fills in
 * through the setters, and applies them to an activity's title bar. applyTitle reads only
 * hasHeaderImage and headerBgColor. It switches between the title image and the title text view,
 * or hides both in landscape.
 */
package com.cyvotia.app150662.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app150662.R;

public final class HeaderStyle {
	
	private int headerBgColor = Color.WHITE;
	private int sectionHeaderBgColor = Color.WHITE;
	private int headerTitleBgColor = Color.BLACK;
	private int rowDescColor = Color.BLACK;
	private int rowTitleColor = Color.BLACK;
	private String headerImage;
	/**
	 * ConfigSource overwrites this with an "rgb(r,g,b)" string built from the row title color, for
	 * example "rgb(10,20,30)".
	 */
	private String colorString = "#000000";
	private boolean hasHeaderImage = false;
	
	public void setHeaderBgColor(int headerBgColor) {
		this.headerBgColor = headerBgColor;
	}
	
	public void setSectionHeaderBgColor(int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}
	
	public void setHeaderTitleBgColor(int headerTitleBgColor) {
		this.headerTitleBgColor = headerTitleBgColor;
	}
	
	public int getRowDescColor() {
		return rowDescColor;
	}
	
	public void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}
	
	public int getRowTitleColor() {
		return rowTitleColor;
	}
	
	public void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}
	
	public String getColorString() {
		return colorString;
	}
	
	public void setColorString(String colorString) {
		this.colorString = colorString;
	}
	
	public void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}
	
	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}
	
	public void applyTitle(Activity activity, String title) {
		// Both views must be in the activity's layout, since the branches below call setVisibility
		// on them.
		TextView titleView = (TextView) activity.findViewById(R.id.titletext);
		ImageView image = (ImageView)activity.findViewById(R.id.titleimage);
		
		// In landscape the header is hidden and the window goes full screen
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			image.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Returning here skips the portrait branches, so the title text is not set in
			// landscape.
			return;
		}
		if (hasHeaderImage) {
			titleView.setVisibility(View.GONE);
			// The bundled header drawable is shown; the headerImage string is not read here.
			image.setImageResource(R.drawable.header);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
			// Of the stored colors, only headerBgColor is used by this method.
			titleView.setBackgroundColor(this.headerBgColor);
		}
	}

}
