/*
 * Shows one place on a map. Latitude, longitude and caption arrive as string extras; the point is
 * centred with a fixed span, and a single marker labelled with the caption is added through
 * ItemOverlay. The options menu can reverse-geocode the point and open its street address in
 * another app through a geo: view intent. A result for request 9000 closes this activity.
 */
package com.cyvotia.app150662.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.map.ItemOverlay;
import com.cyvotia.app150662.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity { 

	/**
	 * Parsed from the extras in onCreate and read again when an address is looked up.
	 */
	private double longitude, latitude;
    
    @Override 
    protected void onCreate(Bundle icicle) { 
        super.onCreate(icicle);
        

        // Requested after super.onCreate and before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.feed_map_view);
        
 
        MapView mapView = (MapView) findViewById(R.id.feed_map_view); 

        mapView.setBuiltInZoomControls(true); 
        
        String longitudeString = getIntent().getExtras().getString("long");
		String latitudeString = getIntent().getExtras().getString("lat");
		String locationName = getIntent().getExtras().getString("caption");
        
		// parseDouble throws for a missing or non-numeric extra, so both coordinates are required.
		longitude = Double.parseDouble(longitudeString);
        latitude = Double.parseDouble(latitudeString);
		
        // GeoPoint takes integer microdegrees: 12.5 becomes 12500000, and intValue drops any
        // fraction left over.
        Double longitudeE6 = longitude*1e6;
		Double latitudeE6 = latitude*1e6;

		// Latitude comes first in the GeoPoint constructor, though the extras are read longitude
		// first.
		GeoPoint point = new GeoPoint(latitudeE6.intValue(), longitudeE6.intValue());

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay mapOverlay = new ItemOverlay(drawable);
		
		OverlayItem overlayitem = new OverlayItem(point, locationName, locationName);
		
		mapView.getController().animateTo(point);
		// The span is in microdegrees too, so 10000 each way is 0.01 degrees.
		mapView.getController().zoomToSpan(10000, 10000); 
		
		mapOverlay.addItem(overlayitem);
		
		mapOverlays.add(mapOverlay);
		
    } 
    
   

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc = true;
        switch (item.getItemId()) {
        case R.id.mnu_find_address:
	        	Geocoder gcd =  new Geocoder(this,Locale.getDefault());
	        	
	        	try {
	        		// Asks for at most one address; with none found (or no geocoder service) no
	        		// intent starts, and an IOException is only reported.
	        		List<Address> addresses = gcd.getFromLocation(latitude,longitude,1);
	        		if(addresses != null && addresses.size()>0){
	        			
	        			String address = AddressFormatter.format(addresses.get(0));
	        			
	        			// The address goes into the query of a geo:0,0 uri, encoded so spaces and
	        			// commas survive.
	        			Uri uri = Uri.parse("geo:0,0?q="+Uri.encode(address));

	        			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        			startActivity(intent);
	        		}
	        	} 
	        	catch (IOException e) {
                    ErrorReporter.report(e);
	        	}
        	break;
        default:
        	// Unhandled items report false so the system can handle them.
        	rc = false;
            break;
        }
        
        return rc;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 9000 finishes this activity, whatever its result code.
        if (requestCode == 9000) {
        	finish();
        }
    }
}
