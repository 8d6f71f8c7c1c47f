/*
 * Handles a video link by opening VideoViewActivityNew with the entity's playable video URL as the
 * url extra. The url passed to handle is not used.
 */
package com.cyvotia.app150662.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app150662.web.UrlHandler;
import com.cyvotia.app150662.feed.components.Entity;

/**
 * Opens the entry's video in the video player.
 */
final class VideoLinkListener implements UrlHandler {
	
	private WebViewActivity activity;
	private Entity entity;
	private Context context;
	public VideoLinkListener(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	@Override
	public final void handle(String url){
		Intent intent = new Intent(context, VideoViewActivityNew.class);
		intent.putExtra("url", entity.getPlayableVideoUrl());
		activity.startActivity(intent);
	}
	
}
