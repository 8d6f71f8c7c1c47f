/*
 * Cache status that also carries the decoded Bitmap; BitmapLoader.parse fills it and ImageCacheRef
 * reads it.
 */
package com.cyvotia.app150662.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app150662.cache.BaseCacheStatus;

public final class BitmapResult extends BaseCacheStatus {

   private Bitmap bitmap;

   public final Bitmap getBitmap()
   {
       return bitmap;
   }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
