/*
 * Feed factory for downloaded feeds, stored in the device cache directory under a hash of the key
 * and reported as temporary.
 */
package com.cyvotia.app150662.feed.loader;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.download.Downloader;
import com.cyvotia.app150662.feed.FeedParser;
import com.cyvotia.app150662.cache.CacheKey;
import com.cyvotia.app150662.cache.StringCacheKey;
import com.cyvotia.app150662.util.Md5Hasher;

import java.io.File;

public final class FeedFileFactory extends FeedFactory {

    public FeedFileFactory(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }

    @Override
    public final File getCacheFile(Context context, CacheKey cacheKey) {

        // The key must be a StringCacheKey, or this cast fails.
        StringCacheKey k = (StringCacheKey)cacheKey;

        String fileBase = SystemManager.getInstance().getDeviceVersion().getDeviceHelper().getCacheDir(context).getAbsolutePath();
        // Hashing the key with Md5Hasher maps the same key to the same file on every call.
        String finalHash = Md5Hasher.md5(k.getKey());

        return new File(fileBase + System.getProperty("file.separator") + finalHash);
    }

    @Override
    public final boolean isTemporary() {
        return true;
    }
}
