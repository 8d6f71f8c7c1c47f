package com.cyvotia.app150662.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.section.SectionListHelper;
import com.cyvotia.app150662.util.DensityUtils;

public class PhoneGapTabActivity extends TabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.phonegap_view);
		getWindow().setWindowAnimations(0);
		// The launch intent must carry extras; section is optional and sets the title only when
		// present.
		String section = getIntent().getExtras().getString("section");
		if(section!=null){
			TextView title = (TextView)findViewById(R.id.slider_text);
			title.setText(section);
		}
		TabHost host = getTabHost();

		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		// The tab's content gets the same extras, which include section.
		intent.putExtras(getIntent().getExtras());
		TabSpec spec = host.newTabSpec("PhoneGapActivityGroup");
		// Specify a Label for the tab.
		spec.setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon));
		spec.setContent(intent);

		// Add the tab to the TabHost to display.
		host.addTab(spec);
		host.setCurrentTab(0);
		
		String adType = SystemManager.getInstance().getConfig().getConfig().getAdType();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
		
		View adView = null;
		if(SystemManager.getInstance().getAds().areAdsEnabled()) {
			adView = SystemManager.getInstance().getAds().createAdView(this, adType);
			adLayout.addView(adView);
			SystemManager.getInstance().getAds().requestAd(adView, adType);
	        View tabhostContent = host.getCurrentView();
	        int adHeight = SystemManager.getInstance().getConfig().getSettings().getInt("ads.raw.height", 53);
	        // Leave room at the bottom of the tab content for the ad
	        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(tabhostContent.getLayoutParams());
	        // Each margin value is converted from dp to px. The bottom margin adds the ad height
	        // (default 53) so the ad does not cover the content.
	        contentParams.setMargins(
	        	DensityUtils.dpToPx((0 + contentParams.leftMargin)), 
	        	DensityUtils.dpToPx((0 + contentParams.topMargin)),   
	        	DensityUtils.dpToPx((0 + contentParams.rightMargin)), 
	        	DensityUtils.dpToPx((adHeight + contentParams.bottomMargin))
	        );
	        tabhostContent.setLayoutParams(contentParams);
	        tabhostContent.forceLayout();
		} else {
			adLayout.setVisibility(View.GONE);
		}
		
		// adView stays null when ads are disabled, and the listener then skips refreshing the ad.
		SectionListHelper.setUp(this, new TabSectionClickListener(this, adView));
	}
	
	@Override
	public void onBackPressed() {
		// Closes the screen with no transition animation.
		finish();
		overridePendingTransition(0, 0);
	}
	
}
