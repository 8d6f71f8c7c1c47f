/*
 * Opens WebViewActivity when a feed row is tapped, passing the adapter's feed URL as "url" and the
 * tapped entry's URL as "entry_url".
 */
package com.cyvotia.app150662.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app150662.activity.WebViewActivity;
import com.cyvotia.app150662.feed.FeedEntryAdapter;
import com.cyvotia.app150662.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
    public FeedItemClickListener(Context ctx) {
        context = ctx;
    }

    @Override
    public final void onItemClick(AdapterView pParent, View pView, int pPosition, long pId) {
		// Requires the list's adapter to be a FeedEntryAdapter, else ClassCastException.
		FeedEntryAdapter adapter = (FeedEntryAdapter)pParent.getAdapter();
		
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("url", adapter.getFeedUrl());
        // The click position indexes the adapter's entries directly; a null entry leaves only the
        // "url" extra.
        Entity item = (Entity) adapter.getEntries().get(pPosition);
        if (item != null) {
            intent.putExtra("entry_url", item.getUrl());
        }
        context.startActivity(intent);
    }

};
