/*
 * Holds one cached remote image as a scaled thumbnail bitmap in memory, with the full-size
 * original and a thumbnail saved as PNG files on disk. loadFromProvider fetches through the
 * provider ImageCache's BitmapLoader, saves the original, scales it to the thumbnail size and
 * writes the thumbnail. checkCache rebuilds the in-memory thumbnail from those files. clear
 * recycles the bitmap, and a full clear also deletes the thumbnail file. setProvider must be
 * called before loadFromProvider, which dereferences the provider.
 */
package com.cyvotia.app150662.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.cache.remote.RemoteCachePersistable;
import com.cyvotia.app150662.image.loader.BitmapResult;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.ui.SafeBitmapDrawable;
import com.cyvotia.app150662.util.BitmapUtils;
import com.cyvotia.app150662.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

    /**
     * The scaled thumbnail kept in memory; isReady tests it, and clear recycles and nulls it.
     */
    private Bitmap bitmap;
    private ImageCache provider;
    /**
     * Target thumbnail size in pixels for BitmapUtils.scaleBitmap; ImageCacheFactory overwrites
     * these defaults from settings.
     */
    private int thumbnailWidth = 100;
    private int thumbnailHeight = 100;
    private Size dimensions;
    /**
     * Lazily built wrapper around bitmap; clear resets it so a later getDrawable wraps the current
     * bitmap.
     */
    private SafeBitmapDrawable drawable;

    /**
     * Decodes the full-size original rather than the thumbnail, builds a new drawable on each
     * call, and returns null when no bitmap is obtained.
     */
    public final SafeBitmapDrawable loadDrawable(Context context)
    {
        Bitmap bmp = loadBitmapFromDisk(context);
        return bmp != null ? new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bmp) : null;
    }

    public final SafeBitmapDrawable getDrawable()
    {
        // Returns null until a thumbnail bitmap has been loaded.
        if(drawable == null && bitmap != null)
        {
            drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Persisting writes only the thumbnail; the original is written by saveBitmap during
     * loadFromProvider.
     */
    @Override
    public final synchronized boolean persist(Context context) throws IOException {
        return writeThumbnail(context);
    }

    private File thumbnailFile(Context context)
    {
        // The thumbnail sits next to the original, with _thumb appended to its absolute path.
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    private boolean writeThumbnail(Context context) throws IOException {
        // Returns false when there is no bitmap. An existing thumbnail file is left as it is and
        // still counts as success, so it is not rewritten until a full clear deletes it.
        if(bitmap != null) {
            OutputStream fos = null;
            File thumbFile = thumbnailFile(context);
            if (!thumbFile.exists()) {
                try {
                    if (bitmap == null) {
                        LoggingComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    fos = new FileOutputStream(thumbFile);
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                } finally {
                    if (fos != null) {
                        // Closed in finally so the stream is released even if compress throws.
                        fos.close();
                    }
                }
            }
            return true;
        }
        return false;
    }

    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File out = getFile(context);
        // An existing original is kept and reported as saved, so the first image written stays on
        // disk.
        if(!out.exists()) {
            // Save the original
            if(bitmap != null) {
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(out);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
                return true;
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isReady() {
        // A recycled bitmap counts as not ready, so the ref must be reloaded once its bitmap is
        // recycled.
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public synchronized final boolean clear(Context context, boolean full) {
        // Recycling frees the pixel memory at once, and nulling the field keeps isReady and
        // getDrawable from touching the recycled bitmap.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
        // Only a full clear removes the thumbnail file; super.clear is then called with the same
        // flag.
        if(full) {
            File thumbFile = thumbnailFile(context);
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
        }
        return super.clear(context, full);
    }

    @Override
    protected final int checkCache(Context context) {
        Bitmap original = null;
        try {
            // The original is decoded even when a thumbnail file exists, which also refreshes
            // dimensions from the full-size image.
            File thumbFile = thumbnailFile(context);
            // Load the full-size bitmap
            original = loadBitmapFromDisk(context);
            try {
                if (thumbFile.exists()) {
                    bitmap = BitmapUtils.decodeFile(thumbFile);
                } else {
                    if(original == null) {
                        return 268435457;
                    }
                    bitmap = BitmapUtils.scaleBitmap(original, thumbnailWidth, thumbnailHeight);
                    writeThumbnail(context);
                }
            } finally {
                // If scaleBitmap returned the original object itself, recycling it would also
                // recycle the thumbnail, so that case is skipped.
                if (original != null && original != bitmap) {
                    original.recycle();
                }
            }

        } catch (IOException e) {
            ErrorReporter.report(e);
            return 268435473;
        } catch (OutOfMemoryError ome) {
            ErrorReporter.report(ome);
            return 268435472;
        }
        return 16777233;

    }

    @Override
    protected final int loadFromProvider(Context context, ResultCallback listener) {
        int status;
        if(provider.getLoader() != null) {
            LoggingComponent.getLogger().debug("Loading image from provider");
            BitmapResult result = (BitmapResult) provider.getLoader().load(context, this, listener);
            status = result.getFlags();
            // Only a returned bitmap is saved, scaled and written as a thumbnail; otherwise the
            // loader's flags are returned unchanged.
            if(result.getBitmap() != null) {

                Bitmap original = null;
                try {
                    original = result.getBitmap();

                    if (original != null) {
                        updateDimensions(original);
                        try {
                            // The original is saved before scaling so that later checkCache and
                            // loadDrawable calls can read the full-size image.
                            saveBitmap(context, original);
                            bitmap = BitmapUtils.scaleBitmap(original, thumbnailWidth, thumbnailHeight);
                            writeThumbnail(context);
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                            status = 268435473;
                        }
                    }
                } finally {
                    // The original is recycled once the thumbnail exists, unless it is the
                    // thumbnail itself; only the scaled copy stays in memory.
                    if (original != null && original != bitmap) {
                        original.recycle();
                    }
                }
            }
        } else {
            status = 268435713;
        }
        return status;
    }

    /**
     * Returns null when the file is missing or decoding throws; errors are reported, not rethrown.
     */
    private Bitmap loadBitmapFromDisk(Context context)
    {
        File full = getFile(context);
        Bitmap original = null;
        if(full.exists()) {
            try {
                LoggingComponent.getLogger().debug("Loading image from disk");
                original = BitmapUtils.decodeFile(full);
                updateDimensions(original);
            } catch (IOException e) {
                ErrorReporter.report(e);
            } catch (OutOfMemoryError ome) {
                ErrorReporter.report(ome);
            }
        }
        return original;
    }

    /**
     * Called by ImageCacheFactory.create and ImageCache.store, pointing the ref at the cache whose
     * loader loadFromProvider uses.
     */
    protected final void setProvider(ImageCache provider) {
        this.provider = provider;
    }

    public final void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public final void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * Never returns null: before any decode it returns an empty Size, which updateDimensions later
     * fills in place.
     */
    public final Size getDimensions() {
        if(dimensions == null)
        {
            dimensions = new Size();
        }
        return dimensions;
    }

    /**
     * Records the pixel size of the full-size original, not the thumbnail; a null bitmap leaves
     * earlier values unchanged.
     */
    private void updateDimensions(Bitmap original) {
        if(original != null)
        {
            if(dimensions == null) {
                dimensions = new Size();
            }
            dimensions.width = original.getWidth();
            dimensions.height = original.getHeight();
        }
    }
}
