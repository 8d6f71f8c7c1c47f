/*
 * Tests the map screen reached from a feed entry, and the address text built from a geocoder
 * result. HarbourGeocoder shadows Geocoder through the class's Config. It reports itself present,
 * records in static fields the last coordinates asked for, and returns one address, or null while
 * noService is set. The first test goes from the feed to WebViewActivity, fires the showmap scheme
 * through its WebViewClient, opens MapViewActivity and checks the centre, the marker and the geo
 * intent from the find-address menu item. The second test calls AddressFormatter.format directly.
 */
package com.cyvotia.app150662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.MapViewActivity;
import com.cyvotia.app150662.activity.WebViewActivity;
import com.cyvotia.app150662.map.ItemOverlay;
import com.cyvotia.app150662.util.AddressFormatter;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.HarbourGeocoder.class)
public class MapTest extends AppTestSupport {

    /** The geocoder service of a device that knows the harbour; Robolectric's own knows no place. */
    @Implements(Geocoder.class)
    public static class HarbourGeocoder {
        /**
         * These are static because Robolectric creates the shadow per Geocoder instance, and the
         * test reads the values without a reference to that instance.
         */
        static double askedLatitude, askedLongitude;
        static boolean noService;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedLatitude = latitude;
            askedLongitude = longitude;
            if (noService) return null; // as a device without a geocoder backend answers
            // One address whose parts, joined in order, make the query asserted in the first test.
            Address address = new Address(Locale.GERMANY);
            address.setFeatureName("North Pier");
            address.setAddressLine(0, "Hafenstrasse 1");
            address.setLocality("Kiel");
            address.setCountryName("Germany");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void mapButtonShowsTheEntrysPlaceAndFindsItsAddress() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        shadowOf((ListView) main.get().findViewById(R.id.feedview)).performItemClick(0);
        ActivityController<WebViewActivity> entry = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        WebView web = entry.get().findViewById(R.id.feed_entry_webview);
        // The WebViewClient is called directly with a showmap URL, which makes the entry screen
        // start MapViewActivity. The map position is then checked against the entry's own place,
        // not against anything in this URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://this-does-not-matter");
        ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class,
                shadowOf(entry.get()).getNextStartedActivity()).setup();

        MapView mapView = map.get().findViewById(R.id.feed_map_view);
        // GeoPoint values are in millionths of a degree, so 54323300 is 54.3233 and 10139400 is
        // 10.1394.
        assertEquals(54323300, mapView.getMapCenter().getLatitudeE6());
        assertEquals(10139400, mapView.getMapCenter().getLongitudeE6());
        ItemOverlay marker = (ItemOverlay) mapView.getOverlays().get(0);
        assertEquals(1, marker.size());
        assertEquals("New ferry line opens", marker.getItem(0).getTitle());
        // The marker sits exactly at the map centre and carries the entry's title.
        assertEquals(mapView.getMapCenter(), marker.getItem(0).getPoint());

        shadowOf(map.get()).clickMenuItem(R.id.mnu_find_address);
        // The menu item asks the geocoder in degrees: 54323300 / 1e6 = 54.3233, checked to within
        // 1e-9.
        assertEquals(54.3233, HarbourGeocoder.askedLatitude, 1e-9);
        assertEquals(10.1394, HarbourGeocoder.askedLongitude, 1e-9);
        Intent view = shadowOf(map.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The feature name, address line, locality and country are joined with spaces and
        // percent-encoded, so each space becomes %20. geo:0,0?q= asks a map app to search for that
        // text.
        assertEquals("geo:0,0?q=North%20Pier%20Hafenstrasse%201%20Kiel%20Germany", view.getData().toString());

        // When the geocoder returns null, find-address must start no activity. The flag is cleared
        // at once so that later lookups get the address again.
        HarbourGeocoder.noService = true;
        shadowOf(map.get()).clickMenuItem(R.id.mnu_find_address);
        HarbourGeocoder.noService = false;
        assertNull(shadowOf(map.get()).getNextStartedActivity());
        map.pause().stop().destroy();
        entry.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void addressKeepsItsPartsInOrderAndSkipsBlankOnes() {
        Address address = new Address(Locale.UK);
        address.setFeatureName("null");
        address.setAddressLine(0, "1 Quay Street");
        address.setAddressLine(1, "");
        address.setAddressLine(2, "Dock 4");
        address.setLocality("Bristol");
        address.setAdminArea("England");
        address.setCountryName("United Kingdom");
        assertEquals("1 Quay Street Dock 4 Bristol England United Kingdom", AddressFormatter.format(address));
        // An Address with no parts set formats to the empty string.
        assertEquals("", AddressFormatter.format(new Address(Locale.UK)));
    }
}
