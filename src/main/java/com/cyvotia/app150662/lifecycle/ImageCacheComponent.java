/*
 * Sets up the image cache. A size-limited fallback downloader feeds a BitmapLoader, and the
 * ImageCache uses that loader with its own factory and retry limit. Previously saved entries are
 * loaded from the cache directory at start and saved back on release, before the downloader stops.
 * Pause and resume are passed on to the cache.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.cache.store.CacheDirStore;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.download.Downloader;
import com.cyvotia.app150662.download.FallbackDownloader;
import com.cyvotia.app150662.download.HttpDownloader;
import com.cyvotia.app150662.download.UrlDownloader;
import com.cyvotia.app150662.image.cache.ImageCache;
import com.cyvotia.app150662.image.cache.ImageCacheFactory;
import com.cyvotia.app150662.image.loader.BitmapLoader;

import java.io.IOException;

/**
 * Initializes a persistent {@link ImageCache} and a {@link BitmapLoader} for retrieving backing bitmaps.
 * 
 */
public final class ImageCacheComponent extends LifecycleComponent {	
private ImageCache imageCache;
private BitmapLoader bitmapLoader;
private Downloader downloader;
private CacheDirStore cacheStore;

public ImageCacheComponent() {
	
}

@Override
protected final boolean initialize(Context context) throws IOException, ClassNotFoundException,
		IllegalAccessException, InstantiationException {
	
	HttpDownloader httpDownloader = new HttpDownloader(context);
	UrlDownloader urlDownloader = new UrlDownloader(context);				
	// Defaults to 5,242,880 bytes (5 MiB) when image.provider.maxDataSizeBytes is not set. The URL
	// downloader then gets the same value.
	httpDownloader.setMaxSize(Settings.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
	urlDownloader.setMaxSize(httpDownloader.getMaxSize());
	
	this.downloader = new FallbackDownloader(httpDownloader, urlDownloader);
	this.downloader.start(context);
	// The loader shares the started downloader, so stopping that downloader in release also stops
	// bitmap fetches.
	this.bitmapLoader = new BitmapLoader(this.downloader);
			
	this.imageCache = new ImageCache(context);
	this.imageCache.setLoader(bitmapLoader);		
	this.imageCache.setFactory(new ImageCacheFactory(imageCache));
	// Uses 5 attempts when image.cache.maxAttempts is not set.
	this.imageCache.setMaxAttempts(Settings.getInstance().getInt("image.cache.maxAttempts", 5));
	// configure runs after the loader, factory and attempt limit are set, so it sees the full
	// setup.
	this.imageCache.configure(context);
	
	this.cacheStore = new CacheDirStore("image.cache");
	// Fills the new cache from the store named image.cache. This requires configure to have run
	// first.
	this.cacheStore.load(context, this.imageCache);
	
	return true;
}

@Override
protected final void release(Context context) throws IOException {
	// The cache is saved before the downloader stops. LifecycleComponent calls release only after
	// a successful start, so both fields are set here.
	this.cacheStore.save(context, this.imageCache);
	this.downloader.stop(context);
}

@Override
public final void onPause(Context context) {
	// Lifecycle callbacks can arrive before initialize, while the cache is still null.
	if (this.imageCache != null) {
		this.imageCache.pause();
	}
	super.onPause(context);
}

@Override
public final void onResume(Context context) {
	if (this.imageCache != null) {
		this.imageCache.resume();
	}
	super.onResume(context);
}

/**
 * The image cache used by this CyvoTia.
 * 
 * @return An image cache,
 */
public final ImageCache getImageCache() {
	return imageCache;
}

}
