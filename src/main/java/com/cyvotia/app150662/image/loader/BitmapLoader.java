package com.cyvotia.app150662.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app150662.download.Downloader;
import com.cyvotia.app150662.cache.CacheKey;
import com.cyvotia.app150662.cache.CacheLoader;
import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.image.cache.ImageCacheRef;
import com.cyvotia.app150662.stream.SkippingInputStream;
import com.cyvotia.app150662.error.ErrorReporter;

import java.io.File;
import java.io.InputStream;

/**
 * Bitmap Loader class handles loading of bitmap objects.
 *
 */

public final class BitmapLoader extends CacheLoader {

    /**
     * @param downloader  downloader to use
     */
    public BitmapLoader(Downloader downloader) {
        super(downloader);
    }

    /**
     * Creates a new BitmapResult Object
     * @return BitmapResult  new BitmapResult Object
     */
    @Override
    public final CacheStatus newStatus() {
        return new BitmapResult();
    }

    /**
     * Retrieve target file from context and cache
     * @param context  Context of target
     * @param ref  CacheKey reference to cache
     * @return File  Retrieved file
     */
    @Override
    public final File getCacheFile(Context context, CacheKey ref) {
        return ((ImageCacheRef) ref).getFile(context);
    }

    /**
     * Loads stream into Bitmap Result Object
     * @param result BitmapResult target
     * @param key CacheKey reference to cache
     * @param stream InputStream being loaded
     */
    @Override
    public final void parse(CacheStatus result, CacheKey key, InputStream stream) {

        // These casts assume results come from newStatus and keys are ImageCacheRef; any other
        // type throws ClassCastException.
        BitmapResult cacheStatus = (BitmapResult) result;
        ImageCacheRef ref = (ImageCacheRef) key;
        // The URL is lowercased so "JPG" also matches, but ".jpeg" does not end in "jpg" and takes
        // the plain path. A null URL throws here.
        String url = ref.getKey().toLowerCase();
        
        try {
            Bitmap newBitmap;
            if(url.endsWith("jpg")) // jpg streams are wrapped before decoding
            {
                newBitmap = BitmapFactory.decodeStream(new SkippingInputStream(stream));
            }
            else
            {
                newBitmap = BitmapFactory.decodeStream(stream);
            }
            // decodeStream returns null for data it cannot decode, which gets its own flag and
            // leaves the bitmap unset.
            if(newBitmap != null)
            {
                cacheStatus.setBitmap(newBitmap);
                cacheStatus.setFlags(16777217);
            }
            else
            {
                cacheStatus.setFlags(268435457);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            cacheStatus.setFlags(268435472);
        }
    }

    /**
     * @return boolean always false
     */
    @Override
    public final boolean isTemporary() {
        return false;
    }
}
