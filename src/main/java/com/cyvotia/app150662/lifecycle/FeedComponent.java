/*
 * Builds the feed pipeline. An HTTP downloader falls back to a URL downloader, both sharing one
 * size limit, and that shared downloader feeds a FeedFileFactory with its FeedParser. A
 * FeedManager serves as the feed store. The downloader is started in initialize and stopped in
 * release.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.data.FeedManager;
import com.cyvotia.app150662.download.Downloader;
import com.cyvotia.app150662.download.FallbackDownloader;
import com.cyvotia.app150662.download.HttpDownloader;
import com.cyvotia.app150662.download.UrlDownloader;
import com.cyvotia.app150662.feed.FeedStore;
import com.cyvotia.app150662.feed.loader.FeedFileFactory;
import com.cyvotia.app150662.feed.parser.FeedParser;

import java.io.IOException;

/**
 * Parses an RSS feed file for an CyvoTia.
 * 
 */
public final class FeedComponent extends LifecycleComponent {	
private Downloader downloader;
private FeedManager feedManager;
private FeedFileFactory feedFileFactory;

public FeedComponent() {
	
}

@Override
protected final boolean initialize(Context context) {
	HttpDownloader httpDownloader = new HttpDownloader(context);
	UrlDownloader urlDownloader = new UrlDownloader(context);		
	// Defaults to 5 * 1024 * 1024 = 5,242,880 bytes when feed.provider.maxDataSizeBytes is not
	// set.
	httpDownloader.setMaxSize(Settings.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
	// Copies the limit so the fallback path enforces the same maximum.
	urlDownloader.setMaxSize(httpDownloader.getMaxSize());
	
	this.downloader = new FallbackDownloader(httpDownloader, urlDownloader);
	// Started before the factory is built, so it is ready for the first fetch.
	this.downloader.start(context);
	
	this.feedFileFactory = new FeedFileFactory(new FeedParser(), this.downloader);		
	this.feedManager = new FeedManager(context);
	
	return true;
}

/**
 * Returns the FeedManager as its FeedStore interface.
 */
public final FeedStore getFeed() {
	return feedManager;
}

public final FeedFileFactory getFeedAdapter() {
	return feedFileFactory;
}

@Override
protected final void release(Context context) throws IOException {
	// The null check covers a release that runs before initialize.
	if (this.downloader != null) {
		this.downloader.stop(context);
	}
	super.release(context);
}

}
