/*
 * Binds stored entries into list rows built from the feed_entry layout. newView inflates a row,
 * initHolder caches its child views in a ViewHolder and sets starting colors, and bindEntity fills
 * those views for one Entity. Colors come from the header style of the config held by
 * SystemManager. findImageView gives FeedAdapter the row's entryIcon view.
 */
package com.cyvotia.app150662.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.AppConfig;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.image.callback.BitmapCallback;
import com.cyvotia.app150662.ui.ViewHolder;
import com.cyvotia.app150662.util.DateFormats;
import com.cyvotia.app150662.util.StringUtils;

public final class FeedEntryAdapter extends FeedAdapter {
    public FeedEntryAdapter(Context context, BitmapCallback bitmapCallback) {
        super(context, bitmapCallback);
    }

    @Override
    public final View newView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params are not resolved against the list.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void initHolder(View view, ViewHolder holder) {
        holder.listRow = (ViewGroup) view.findViewById(R.id.list_row);
        holder.title = (TextView) view.findViewById(R.id.entryTitle);
        holder.description = (TextView) view.findViewById(R.id.entryDescription);
        holder.author = (TextView) view.findViewById(R.id.authorName);
        holder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);

        // Starting colors from the configured header style. bindEntity sets these two colors again
        // on every bind.
        holder.description.setTextColor(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowDescColor());
        holder.title.setTextColor(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowTitleColor());
        // The date color is set only here; bindEntity never changes it.
        holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity entity) {
        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        // Only the latitude is checked to decide whether the geo icon shows.
        String geoPoint = entity.getGeoPointLat();

        // Read on every bind, so each row takes the colors of whatever config SystemManager holds
        // at that moment.
        AppConfig config = SystemManager.getInstance().getConfig().getConfig();

        // Each view is null-checked because findViewById in initHolder gives null when the layout
        // lacks that id. The icon shows only when isNullOrNullString is false for the video url.
        if (holder.movieIcon != null) {
            if (!StringUtils.isNullOrNullString(videoUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        
        if (holder.audioIcon != null) {
            if (!StringUtils.isNullOrNullString(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        
        if (holder.geoIcon != null) {
            if (!StringUtils.isNullOrNullString(geoPoint)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (holder.title != null) {
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
        }

        if (holder.description != null) {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
        }

        // GONE rather than INVISIBLE, so a missing author takes no space in the row. The author
        // text reuses the title color.
        if (holder.author != null) {
            if (!StringUtils.isNullOrNullString(entity.getAuthorName())) {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setTextColor(config.getHeaderStyle().getRowTitleColor());
                holder.author.setText(entity.getAuthorName());
            } else {
                holder.author.setVisibility(View.GONE);
            }
        }

        if (holder.pubDate != null) {
            if (entity.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // Formatted with the shared DateFormats.dateTimeFormat. A null pubdate hides the
                // view instead.
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView findImageView(View view) {
        return (ImageView) view.findViewById(R.id.entryIcon);
    }
}
