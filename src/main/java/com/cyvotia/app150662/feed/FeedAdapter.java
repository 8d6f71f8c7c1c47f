/*
 * Base list adapter that turns a list of feed entities into rows, leaving row inflation, holder
 * setup, binding and finding the image view to subclasses. getView reuses rows through the
 * ViewHolder stored as the view tag, binds the entity, then shows the entry's thumbnail (or its
 * full image) only when the shared image cache holds a live drawable whose width plus height
 * reaches 100. A missing image is requested from the cache once per URL, with the constructor's
 * callback getting the result, and pendingImages records those requests until reset clears them.
 * Outside handlers read and set the active and paused flags to hold back refreshes.
 */
package com.cyvotia.app150662.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app150662.cache.CacheStatus;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.image.cache.ImageCacheRef;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.ui.ViewHolder;
import com.cyvotia.app150662.util.Size;
import com.cyvotia.app150662.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to Entity; while it is null the adapter reports zero
     * rows.
     */
    private List entries;
    private Feed feed;
    private String feedUrl;
    private boolean active = true;
    private boolean paused = false; // has the adapter tried to update a data-view while it was inactive.

    private ResultCallback callback;
    /**
     * URLs already passed to the image cache's load. They stay here until reset, or until a
     * recycled bitmap is found for them, so rebinding a row does not request the same image again.
     */
    private Set pendingImages = null;
    protected Context context;
    
    public FeedAdapter(Context context, ResultCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.pendingImages = new TreeSet();
        this.context = context;
    }

    public final List getEntries() {
        return this.entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return this.entries == null ? 0 : this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; an out-of-range position is left to List.get.
        return this.entries == null ? null : this.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entity when the list changes.
        return position;
    }

    /**
     * FeedLoadedHandler calls this after swapping in new entries, so images for the new rows are
     * requested afresh on their next getView.
     */
    public final void reset() {
        
        LoggingComponent.getLogger().info("Adapter reset");
        if(this.pendingImages != null) {
            this.pendingImages.clear();
        }
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup viewParent) {

        Entity entity = (Entity)this.entries.get(position);
        View newView = null;
        ViewHolder viewHolder;

        // A fresh row gets its holder built once and stored as its tag; a recycled row must carry
        // a ViewHolder tag from this adapter.
        if(reuseView == null) {

            newView = this.newView(this.inflater);
            viewHolder = new ViewHolder();

            this.initHolder(newView, viewHolder);

            viewHolder.imageView = this.findImageView(newView);
            // The image stays hidden until a usable cached image is confirmed below.
            viewHolder.imageView.setVisibility(View.GONE);

            newView.setTag(viewHolder);
        } else {
            newView = reuseView;
            viewHolder = (ViewHolder)newView.getTag();
        }

        viewHolder.entity = entity;

        // A failed bind is reported and swallowed, so the image handling still runs and the row is
        // still returned.
        try {
            this.bindEntity(viewHolder, entity);
        } catch(Exception bindException) {
            ErrorReporter.report(bindException);
        }

        String urlString = entity.getThumbnailUrl();

        // When the thumbnail URL is null or a null-string per StringUtils, the full image URL is
        // used instead.
        if(StringUtils.isNullOrNullString(urlString)) {
            urlString = entity.getImageUrl();
        }

        if(!StringUtils.isNullOrNullString(urlString)) {
            LoggingComponent.getLogger().debug("Feed entry has image [" + urlString + "]");
            boolean validSize = true;
            ImageCacheRef cacheRef = (ImageCacheRef)SystemManager.getInstance().getImageCache().getImageCache().get(urlString);
            boolean imageLoaded = false;

            if(cacheRef != null && cacheRef.getDrawable() != null) {

                // A recycled bitmap cannot be drawn; dropping its URL from the pending set lets
                // the branch below request it again.
                if(cacheRef.getDrawable().isBitmapRecycled()) {
                    this.pendingImages.remove(urlString);
                } else {
                    imageLoaded = true;
                }
            }

            if(imageLoaded) {
                Size dimensions = cacheRef.getDimensions();
                int imageSum = dimensions.width + dimensions.height;

                // For example a 40x50 image sums to 90 and stays hidden, while 60x50 sums to 110
                // and is shown.
                validSize = imageSum >= 100;

                if(!validSize) {
                    LoggingComponent.getLogger().debug("image is too small [" + imageSum + "], ");
                }
            }

            // Cleared first so a recycled row never keeps the previous entity's image.
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.imageView.setVisibility(View.GONE);

            if(imageLoaded && validSize) {
                viewHolder.imageView.setImageDrawable(cacheRef.getDrawable());
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {

                // No request is made when the cache has no record or a load for this URL is
                // already pending.
                if(cacheRef == null || this.pendingImages.contains(urlString)) {
                    if(cacheRef == null) {
                        LoggingComponent.getLogger().error("No cache record for [" + urlString + "].  This should not happen. Check the cache factory for this type.");
                    }
                } else {
                    LoggingComponent.getLogger().debug("No image for [" + urlString + "], last result was [" + CacheStatus.describe(cacheRef.getResult()) + "]. Requesting...");
                    // Marked as pending before the load is started.
                    this.pendingImages.add(urlString);

                    SystemManager.getInstance().getImageCache().getImageCache().load(urlString, this.callback);
                }
            }

        } else {
            LoggingComponent.getLogger().debug("Feed entry has NO image");

            viewHolder.imageView.setImageBitmap(null);
            viewHolder.imageView.setVisibility(View.GONE);
        }

        return newView;
    }

    public final synchronized boolean isActive() {
        return active;
    }

    /**
     * Only subclasses change this flag; AdapterRefreshHandler reads it to decide between
     * refreshing and pausing.
     */
    protected final synchronized void setActive(boolean active) {
        this.active = active;
    }

    public final synchronized void pause() {
        this.paused = true;
    }

    public final synchronized void resume() {
        this.paused = false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getFeedUrl() {
        return feedUrl;
    }

    public final void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * findImageView must return a non-null view, because getView calls setVisibility on it at once
     * for every new row.
     */
    public abstract View newView(LayoutInflater layoutinflater);
    public abstract void bindEntity(ViewHolder viewHolder, Entity entity);
    public abstract void initHolder(View view, ViewHolder viewHolder);
    public abstract ImageView findImageView(View view);
}
