package com.cyvotia.app150662.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.album.callback.ContextCallback;
import com.cyvotia.app150662.feed.FeedAdapter;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.ui.ViewHolder;

/**
 * Adapter whose row view is a bare ImageView, cropped to fill a box sized from config; holder
 * setup and binding do nothing here.
 */
public final class ThumbnailViewFactory extends FeedAdapter {

	private int thumbnailWidth;
	private int thumbnailHeight;

	public ThumbnailViewFactory(Context context, ContextCallback callback) {
		super(context, callback);
		thumbnailWidth = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
		thumbnailHeight = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);
		float density = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
		// Compound assignment truncates back to int: 64 at density 1.5 gives 96, and at density
		// 1.33 gives 85.
		thumbnailWidth *= (density);
		thumbnailHeight *= (density);
	}

	@Override
	public final View newView(LayoutInflater layoutInflater) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public final void initHolder(View convertView, ViewHolder holder) {
	}

	@Override
	public final void bindEntity(ViewHolder holder, Entity entity) {
	}

	/**
	 * This cast works only because newView returns the ImageView itself as the row view.
	 */
	@Override
	public final ImageView findImageView(View view) {
		return (ImageView) view;
	}

}
