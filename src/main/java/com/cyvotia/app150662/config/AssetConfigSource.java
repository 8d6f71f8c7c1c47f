package com.cyvotia.app150662.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Retrieve a config from the application assets.
 */

public class AssetConfigSource extends ConfigSource {
    
    /** The name of the config file. */
    private String fileName;
    
    /**
     * Create a new instance of AssetConfigSource.
     * 
     * @param fileName The name of the config file.
     */
    
    public AssetConfigSource(final String fileName) {
        // The same name is used for the asset and, in RemoteConfigSource, for the cache file.
        this.fileName = fileName;
    }
    
    /**
     * Retrieve a stream to the config asset.
     * 
     * @param ctx Context for obtaining resources.
     * @return A stream to the Android asset.
     * @throws IOException If there is a problem accessing the resource.
     * <br/><br/>
     */
    
    @Override
    public InputStream openStream(final Context ctx) throws IOException {
        // Throws IOException when no asset with this name exists.
        return ctx.getAssets().open(fileName);
    }

    /**
     * Close the open stream.
     * 
     * @param ctx The context to use for persisting the config.
     * @param stream An open stream to persist.
     * @param obj The config object to persist.
     * @throws IOException if there is a problem persisting the file.
     * <br/><br/>
     */
    
    @Override
    public void persist(final Context ctx, 
            final InputStream stream, final JSONObject obj)
            throws IOException {
        // stream is null when openStream threw. obj is ignored here, and closing is the only work
        // done.
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * Retrieve the name of configuration file.
     * 
     * @return The name of the config file.
     */
    
    protected final String getFileName() {
        return fileName;
    }
}
