/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no package registry
 * serves: something MapView draws over its map area.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
