package com.cyvotia.app150662.config;

import android.content.Context;

import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.download.DownloadResult;
import com.cyvotia.app150662.download.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Load a config by request from a live download service. 
 * Will also attempt to cache the file on the file system.
 */

public final class RemoteConfigSource extends AssetConfigSource {

    /** The cache path. */
    private String cachePath;
    
    /** The remote URL. */
    private String remoteUrl;
    
    /** The root URL of the app. */
    private String rootUrl;
    
    /** The build identifier of the app. */
    private String buildId;
    
    /**
     * Create a new instance of RemoteConfigSource.
     * 
     * @param fileName The name of the config file.
     * @param rootUrl The parent app root URL.
     * @param buildId The build associated with the app.
     */
    
    public RemoteConfigSource(final String fileName, 
            final String rootUrl, final String buildId) {
        // cachePath and remoteUrl stay unset until initialize runs.
        super(fileName);
        this.rootUrl = rootUrl;
        this.buildId = buildId;
    }
    
    /** How many minutes the cached config stays valid. */
    private long cacheMinutes = -1l;
    
    /**
     * Retrieve a loaded asset stream from the local or remote file system.
     * 
     * @param ctx Context for obtaining resources.
     * @return A stream to the resource.
     * @throws IOException If there is a problem accessing the resource.
     * <br/><br/>
     */
    
    @Override
    public final InputStream openStream(final Context ctx) 
            throws IOException {
        InputStream stream = null;
        File file;
        try {
            LoggingComponent.getLogger().info("Checking local file path for config: " + cachePath);
            // Before initialize, cachePath is null and this throws, which sends the call to the
            // asset fallback below.
            file = new File(cachePath);
            // The cache is read only if the file exists, cacheMinutes is positive, and the file is
            // younger than the window; 30 minutes allows an age under 1,800,000 ms. The default of
            // -1 always goes to the network.
            if (file.exists() && cacheMinutes > 0 && System
                    .currentTimeMillis() - file.lastModified() 
                    < cacheMinutes * 60 * 1000) {
                LoggingComponent.getLogger().info("Using local file path for config: " 
                        + cachePath);
                return new FileInputStream(file);
            } else {
                LoggingComponent.getLogger().info("Checking remote file path for config: " 
                        + remoteUrl);
                // The downloader must be set first. If it is null, the exception lands in the catch
                // and the asset is used.
                final DownloadResult result = downloader.open(remoteUrl, null);
                final int status = result.status;
                // only a live download is used, anything else falls back to the asset
                if ((status & 0x11000000) == 16777216) {
                    LoggingComponent.getLogger().info("Using remote file path for config: " + remoteUrl);
                    // The caller's persist closes this stream and rewrites the cache from the
                    // parsed JSON.
                    return result.stream;
                } else {
                    LoggingComponent.getLogger().warn("Live config download failed with result [" 
                            + CacheStatus.describe(status) 
                            + "], reverting to default");
                    stream = super.openStream(ctx);
                }
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            // An exception from the asset itself is not caught here and reaches loadConfig.
            stream = super.openStream(ctx);
        }
        return stream;
    }

    /**
     * Cache the file onto the local file system.
     * 
     * @param ctx The context to use for persisting the config.
     * @param stream An open stream to persist.
     * @param obj The config object to persist.
     * @throws IOException if there is a problem persisting the file.
     * <br/><br/>
     */
    
    @Override
    public final void persist(final Context ctx, 
            final InputStream stream, final JSONObject obj) 
                    throws IOException {
        // The stream is closed first. The cache file is then rebuilt from the parsed object rather
        // than copied byte for byte.
        super.persist(ctx, stream, obj);
        // obj is null when parsing failed, so an unreadable download never overwrites the cache.
        if (obj != null) {
            FileOutputStream fostream = null;
            try {
                fostream = new FileOutputStream(cachePath);
                final byte[] bytes = obj.toString().getBytes();
                fostream.write(bytes);
                fostream.flush();
            } finally {
                if (fostream != null) {
                    fostream.close();
                }
            }
        }
    }
    
    /**
     * Resolve the local cache path and the remote config URL.
     * 
     * @param ctx The context used to obtain the configuration.
     */
    
    @Override
    public final void initialize(final Context ctx) {
        super.initialize(ctx);
        // The cache file lives in the app's files directory under the same name as the asset.
        cachePath = ctx.getFilesDir() + 
                System.getProperty("file.separator") + getFileName();
        remoteUrl = rootUrl + Settings.getInstance().getOrDefault(
                "config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=")
                + buildId;
    }

    /** The downloader interface. */
    private Downloader downloader;

    /**
     * Set the downloader for the config file.
     * @param downloader the downloader for the config file.
     */
    
    public final void setDownloader(final Downloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Set the amount of time in minutes to wait to check for a config
     * file update.
     * 
     * @param cacheMinutes The amount of time in minutes.
     */
    
    public final void setCacheMinutes(final long cacheMinutes) {
        // Zero or a negative value disables reading the cache, though persist still writes it.
        this.cacheMinutes = cacheMinutes;
    }
}
