/*
 * Prefers the app-specific external cache directory from Context.getExternalCacheDir. It falls
 * back to DefaultCacheLocation's resolution when storage is unmounted, when that call returns
 * null, or when the directory cannot be created. The result is kept in the inherited cacheDir
 * field, so it is resolved once.
 */
package com.cyvotia.app150662.cachedir;

import android.content.Context;

import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.StorageUtils;

import java.io.File;

public final class ExternalCacheLocation extends DefaultCacheLocation {
    @Override
    public final File getCacheDir(Context ctx) {
        if (cacheDir == null) {
            if (StorageUtils.isMounted()) {
                // getExternalCacheDir can return null; the branches below handle that case.
                cacheDir = ctx.getExternalCacheDir();

                // An existing directory is used as it is; only a missing one is created.
                if (cacheDir != null && !cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        LoggingComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        // fall back to default; the parent only resolves a path while none is set
                        cacheDir = null;
                        cacheDir = super.getCacheDir(ctx);
                    }
                } else if (cacheDir == null) {
                    // In case external cache dir isn't available.
                    cacheDir = super.getCacheDir(ctx);
                }
            } else {
                cacheDir = super.getCacheDir(ctx);
            }
        }

        return cacheDir;
    }
}
