/*
 * Resolves the cache directory once and keeps it in cacheDir. It prefers a per-package folder on
 * external storage and otherwise uses the directory from BaseCacheLocation.
 */
package com.cyvotia.app150662.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.StorageUtils;

import java.io.File;

public class DefaultCacheLocation extends BaseCacheLocation {
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context ctx) {
        // The path is worked out only on the first call; later calls return the stored one even if
        // storage has since been unmounted.
        if (cacheDir == null) {
            if (StorageUtils.isMounted()) {
                // For package a.b this gives <external storage root>/Android/data/a.b/cache/.
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + ctx.getPackageName() + "/cache/");

                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    LoggingComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                    // fall back to default
                    cacheDir = super.getCacheDir(ctx);
                }

            } else {
                cacheDir = super.getCacheDir(ctx);
            }
        }

        return cacheDir;
    }
}
