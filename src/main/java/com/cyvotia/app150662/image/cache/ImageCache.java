package com.cyvotia.app150662.image.cache;

import android.content.Context;

import com.cyvotia.app150662.cache.Cacheable;
import com.cyvotia.app150662.cache.loader.QueuedCache;
import com.cyvotia.app150662.config.Settings;
import com.cyvotia.app150662.image.loader.BitmapLoader;
import com.cyvotia.app150662.util.StorageUtils;

/**
 * ImageCache class is the cache
 * holding image references.
 *
 */
public final class ImageCache extends QueuedCache {

    private BitmapLoader loader;

    /**
     * Stores the reference and sets this cache as its provider
     * @param key The key of the image
     * @param value The value of the image
     * @return boolean
     */
    @Override
    public final boolean store(Comparable key, Cacheable value) {
        // Keys must be Strings and values ImageCacheRef. Setting the provider here lets stored
        // refs reach this cache's loader.
        String imageKey = (String)key;
        ImageCacheRef imageRef = (ImageCacheRef) value;
        imageRef.setProvider(this);
        return super.store(imageKey, imageRef);
    }
    /**
     * Used when creating the cache
     * @param context Context of the new cache
     */
    public ImageCache(Context context) {
        // Defaults to an initial capacity of 1, growing to at most 200 entries.
        super(context, Settings.getInstance().getInt("image.cache.initialCapacity", 1),
                Settings.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public final void configure(Context context) {
        super.configure(context);
        // Default TTL is 10*60*1000 = 600000 ms (10 minutes); the default reap cycle is 60000 ms
        // (1 minute).
        setDefaultTtl(Settings.getInstance().getLong("image.cache.defaultTTL", 10 * 60 * 1000));
        // Mounted storage reads a different setting key; both default to 5*1024*1024 = 5242880
        // bytes.
        if(StorageUtils.isMounted()) {
            setMaxCapacityBytes(Settings.getInstance().getLong("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(Settings.getInstance().getLong("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(Settings.getInstance().getLong("image.cache.reapCycle", 1 * 60 * 1000));
    }


    public final BitmapLoader getLoader() {
        return loader;
    }

    public final void setLoader(BitmapLoader loader) {
        this.loader = loader;
    }
}
