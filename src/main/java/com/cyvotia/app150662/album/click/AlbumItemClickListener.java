package com.cyvotia.app150662.album.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app150662.activity.AlbumImageActivity;
import com.cyvotia.app150662.album.ThumbnailViewFactory;
import com.cyvotia.app150662.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public AlbumItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // The list must be backed by a ThumbnailViewFactory; the clicked index maps directly into
        // its entries.
        ThumbnailViewFactory adapter = (ThumbnailViewFactory) adapterView.getAdapter();
        Entity entity = (Entity) adapter.getEntries().get(index);
        // Opens the full image, passing its URL and title under the extras url and caption.
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}
