/*
 * Checks the ad area set up by the app's configuration. With the default settings, a banner image
 * fills the ad marker on the main screen and on an entry screen opened from the first feed item.
 * With the ad type switched to millennial, the test checks the ad view's id, the size the ad
 * factory asks for and when new ads are requested. With ads turned off, the area is hidden and the
 * content keeps its bottom margin.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.WebViewActivity;
import com.cyvotia.app150662.ads.millennial.MillennialAdFactory;
import com.cyvotia.app150662.ads.millennial.MillennialAdParams;
import com.cyvotia.app150662.util.DensityUtils;
import com.millennialmedia.android.MMAdView;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestSupport {

    @Test
    public void debugBannerShowsAtTheBottomOfMainAndEntryScreens() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        ViewGroup mainAd = main.get().findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, mainAd.getVisibility());
        // The first child of the ad marker is an ImageView drawn from R.drawable.banner.
        assertEquals(R.drawable.banner,
                shadowOf(((ImageView) mainAd.getChildAt(0)).getDrawable()).getCreatedFromResId());

        shadowOf((ListView) main.get().findViewById(R.id.feedview)).performItemClick(0);
        Intent entry = shadowOf(main.get()).getNextStartedActivity();
        // The entry screen is built from the intent the tap produced, so it opens with that item.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, entry).setup();
        ViewGroup webAd = web.get().findViewById(R.id.web_ad_marker);
        assertTrue(webAd.getChildAt(0) instanceof ImageView);
        web.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void millennialAdAsksForANewAdOnRefreshAndSectionChange() throws Exception {
        JSONObject config = assetConfig();
        // The changed configuration is cached before launch so that MainActivity reads the
        // millennial ad type. xhdpi gives a density of 2.
        config.getJSONObject("configuration").put("ad_type", "millennial");
        cacheLiveConfig(config);
        RuntimeEnvironment.setQualifiers("xhdpi");
        ActivityController<MainActivity> main = launchMain();
        MMAdView ad = (MMAdView) ((ViewGroup) main.get().findViewById(R.id.ad_marker)).getChildAt(0);
        assertEquals("150662", ad.getApid());
        // The factory builds its parameters from the current display, so the width is the screen's
        // full width in pixels.
        MillennialAdParams params = (MillennialAdParams) new MillennialAdFactory().createParams();
        assertEquals(main.get().getResources().getDisplayMetrics().widthPixels + " 106", // pixels: 53 dp at density 2
                params.getParams().get("width") + " " + params.getParams().get("height"));
        // One request on launch, a second after refresh, and a third after the sections menu and
        // the tap on row 1 together.
        assertEquals(1, ad.getAdRequestCount());
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
        assertEquals(2, ad.getAdRequestCount());
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
        shadowOf((ListView) main.get().findViewById(R.id.section_list)).performItemClick(1);
        assertEquals(3, ad.getAdRequestCount());
        main.pause().stop().destroy();
    }

    @Test
    public void adsOffHideTheAdAreaAndKeepTheContentsBottomMargin() throws Exception {
        // The setting must be in place before launch, when the ad area is laid out.
        setting("ads.enabled", "false");
        ActivityController<MainActivity> main = launchMain();
        assertEquals(View.GONE, main.get().findViewById(R.id.ad_marker).getVisibility());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                main.get().findViewById(R.id.main_content_flipper).getLayoutParams();
        // The flipper still keeps a 32 dp bottom margin, converted to pixels, even though the ad
        // area is gone.
        assertEquals(DensityUtils.dpToPx(32), lp.bottomMargin);
        main.pause().stop().destroy();
    }
}
