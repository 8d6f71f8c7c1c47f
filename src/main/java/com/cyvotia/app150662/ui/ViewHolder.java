package com.cyvotia.app150662.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app150662.feed.components.Entity;

/**
 * Row views kept in a list row's tag so adapters need not look them up again. Feed rows use the
 * entry fields; section rows use imageView and titleView.
 */
public final class ViewHolder {

	/** The row's thumbnail, or the section icon. */
	public ImageView imageView;

	/** The entry bound to the row. */
	public Entity entity;

	public ViewGroup listRow;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;

	/** The section name. */
	public TextView titleView;
}
