/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no package registry
 * serves: moves the centre and the visible span of its MapView.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.setSpan(latSpanE6, lonSpanE6);
    }
}
