package com.cyvotia.app150662.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.handler.ActivityMessageHandler;
import com.cyvotia.app150662.image.cache.ImageCacheRef;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements ActivityMessageHandler {

    private ViewFlipper flipper;
    private ImageView imageView;
    private String imageKey;
    private TextView titleView;
    private String title;

    /**
     * This field is static, so every instance shares it; it holds the last loaded drawable, which
     * recycleDrawable frees.
     */
    private static SafeBitmapDrawable drawable;

    public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView titleView, String imageKey,
            String imageTitle) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.titleView = titleView;
        this.imageKey = imageKey;
        this.title = imageTitle;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        LoggingComponent.getLogger().info("Image [" + imageKey + "] loaded");
        
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(imageKey);

        // With no cache entry there is no drawable, not the one of an earlier load.
        drawable = ref != null ? ref.loadDrawable(activity) : null;

        // Flipper child 2 is shown unless a usable drawable is found, in which case child 1 is
        // shown.
        int displayedChild = 2;

        if (drawable != null && !drawable.isBitmapRecycled()) {
            imageView.setImageDrawable(drawable);
            displayedChild = 1 ;
            if (this.titleView != null) {
                this.titleView.setText(title);
            }
        } else {
            LoggingComponent.getLogger().warn("No valid reference for image [" + imageKey + "]");
        }
        flipper.setDisplayedChild(displayedChild);
    }

    /**
     * After this call, handleMessage skips the shared drawable because isBitmapRecycled reports it
     * as recycled.
     */
    public static void recycleDrawable() {
        if (drawable != null) {
            drawable.getBitmap().recycle();
            System.gc();
        }
    }
}
