package com.cyvotia.app150662.cachedir;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory, which needs no mounted storage.
 */
public class BaseCacheLocation implements CacheLocation {
    @Override
    public File getCacheDir(Context ctx) {
        return ctx.getCacheDir();
    }
}
