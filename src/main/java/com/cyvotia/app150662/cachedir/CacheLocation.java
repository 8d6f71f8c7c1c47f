/*
 * Resolves the directory where cached files are kept, given an Android context.
 */
package com.cyvotia.app150662.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheLocation {
    File getCacheDir(Context ctx);
}
