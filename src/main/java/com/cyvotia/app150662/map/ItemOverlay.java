/*
 * Map overlay that shows a growing list of OverlayItems, drawn with the default marker anchored at
 * its bottom centre.
 */
package com.cyvotia.app150662.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {
    private final ArrayList items;

    public ItemOverlay(Drawable defaultMarker)
    {
        super(boundCenterBottom(defaultMarker));
        items = new ArrayList();
    }
    
    public final void addItem(OverlayItem item)
    {
        items.add(item);
        // populate must run after each add so that ItemizedOverlay calls size and createItem again
        // and shows the new item.
        populate();
    }
    @Override
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public final int size() {
        return items.size();
    }
}
