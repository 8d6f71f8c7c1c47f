/*
 * Loads the settings, then the bundled config.json, and when live config is on, replaces that
 * config with one fetched through a remote source. The remote source uses a fallback downloader
 * that this component starts and later stops in release.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.config.AppConfig;
import com.cyvotia.app150662.config.AssetConfigSource;
import com.cyvotia.app150662.config.RemoteConfigSource;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.download.FallbackDownloader;
import com.cyvotia.app150662.download.HttpDownloader;
import com.cyvotia.app150662.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

/**
 * Initializes the CyvoTia settings and application configuration.
 * 
 */
public final class ConfigComponent extends LifecycleComponent {

private AppConfig config;
private FallbackDownloader downloader;
private Settings settings;

@Override
protected final boolean initialize(Context context) throws IOException, JSONException {
	// Loading is skipped while both values are still held, so repeated starts reuse them.
	if (this.config == null || this.settings == null) {
		this.settings = Settings.getInstance();
		this.settings.load(context);
	
		AssetConfigSource assetSource = new AssetConfigSource("config.json");
		// The bundled asset config is always loaded first, because its host and build id are
		// needed to build the remote source.
		this.config = assetSource.loadConfig(context);
		
		if (this.settings.getBoolean("config.live.enabled")) {
			String host = config.getHost();
			String id = config.getBuildId();
			RemoteConfigSource remoteSource = new RemoteConfigSource("config.json", host, id);
			remoteSource.initialize(context);
			
			// Tries HttpDownloader first with UrlDownloader as the fallback. It must be started
			// before the remote source uses it.
			this.downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
			this.downloader.start(context);
			
			remoteSource.setDownloader(this.downloader);			
			// The cache lifetime comes from config.max.life, or -1 when that setting is absent.
			remoteSource.setCacheMinutes(this.settings.getLong("config.max.life", -1));
			// Replaces the asset config with the one from the remote source.
			this.config = remoteSource.loadConfig(context);
		}
	}
	
	return true;
}

@Override
protected final void release(Context context) {
	// Clearing both fields makes the next initialize reload everything.
	this.settings = null;
	this.config = null;
	
	if (this.downloader != null) {
		this.downloader.stop(context);
	}
}

/**
 * The application settings.
 * 
 * @return The application settings.
 */
public final Settings getSettings() {
	return settings;
}

/**
 * The application configuration data.
 * 
 * @return The application configuration.
 */
public final AppConfig getConfig() {
	return config;
}

}
