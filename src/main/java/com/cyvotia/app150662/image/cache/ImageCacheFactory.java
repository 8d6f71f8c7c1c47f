package com.cyvotia.app150662.image.cache;

import com.cyvotia.app150662.cache.CacheFactory;
import com.cyvotia.app150662.cache.Cacheable;
import com.cyvotia.app150662.config.Settings;

/**
 * ImageCacheFactory implements CacheFactory 
 * and is used to create ImageCacheRef objects for
 * ImageCache.
 *
 */
public final class ImageCacheFactory implements CacheFactory {

    private ImageCache cache;

    /**
     * Creates a new ImageCacheRef for the given URL
     * @param key  URL of the image
     * @return Cacheable   new ImageCacheRef
     */
    @Override
    public final Cacheable create(Comparable key) {
        // The key must be a String URL.
        String url = (String) key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        // Sizes are read on each create, so a settings change affects only refs created afterward.
        // The 100x100 defaults match ImageCacheRef's field defaults.
        ref.setThumbnailWidth(Settings.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbnailHeight(Settings.getInstance().getInt("image.thumbnail.height", 100));
        ref.setProvider(cache);
        return ref;
    }
    /**
     * ImageCacheFactory constructor
     * 
     * @param cache cache set as provider of created references
     */
    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }
}
