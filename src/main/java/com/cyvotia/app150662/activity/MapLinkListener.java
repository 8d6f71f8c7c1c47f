/*
 * Handles a map link by opening MapViewActivity with the entity's latitude, longitude and title as
 * the extras lat, long and caption. The url argument is not used.
 */
package com.cyvotia.app150662.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app150662.web.UrlHandler;
import com.cyvotia.app150662.feed.components.Entity;

/**
 * Load a map view.
 */
final class MapLinkListener implements UrlHandler {
	
	private WebViewActivity activity;
	private Entity entity;
	private Context context;
	public MapLinkListener(WebViewActivity activity, Context context, Entity entity){
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	@Override
	public final void handle(String url){
		// The stored context builds the intent, while the activity is what starts it.
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption", entity.getTitle());
		activity.startActivity(intent);
	}
	
}
