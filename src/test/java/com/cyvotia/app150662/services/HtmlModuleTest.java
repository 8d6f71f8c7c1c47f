/*
 * Follows an HTML section from start to finish. The test points one module's url at a bundled
 * asset page, caches that live config and starts MainActivity. The HTML section opens
 * PhoneGapTabActivity for a result. Back finishes that screen and returns MainActivity to the
 * album section it came from. On a second visit the test checks the module title, the hidden ad
 * marker, the tab intent that targets PhoneGapActivityGroup and the asset url the page's WebView
 * loads. Picking a section in the screen's own drawer finishes it with RESULT_FIRST_USER, and
 * MainActivity turns that result into showing the picked section.
 */
package com.cyvotia.app150662.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.phonegap.PhoneGapActivity;
import com.cyvotia.app150662.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app150662.phonegap.PhoneGapTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HtmlModuleTest extends AppTestSupport {

    @Test
    public void htmlSectionOpensThePhoneGapScreenWhoseDrawerPicksTheNextSection() throws Exception {
        // With ads on, PhoneGapTabActivity gives the tab's content view a bottom margin, but this
        // host's TabHost makes no view for an intent tab (getCurrentView() is null).
        setting("ads.enabled", "false");
        // Module 2 of the config is patched before the config is cached and MainActivity starts,
        // so the section at drawer position 2 opens this page.
        JSONObject config = assetConfig();
        config.getJSONArray("modules").getJSONObject(2).getJSONObject("fields")
                .put("url", "file:///android_asset/www/guide.html");
        cacheLiveConfig(config);
        ActivityController<MainActivity> main = launchMain();
        TextView title = main.get().findViewById(R.id.slider_text);
        ListView mainSections = main.get().findViewById(R.id.section_list);
        // Opening the album section first gives back a section to return to, which is checked
        // later by its "Photos" title.
        shadowOf(mainSections).performItemClick(1);
        waitUntil(() -> main.get().findViewById(R.id.albumview).isShown());

        // The drawer is opened through the sections menu item before its list is clicked.
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
        shadowOf(mainSections).performItemClick(2);
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // The screen is started for a result, so its finish code has to reach MainActivity through
        // receiveResult.
        assertEquals(9001, started.requestCode);
        assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());

        // back closes the screen and returns to the section before it
        ActivityController<PhoneGapTabActivity> tab =
                Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup();
        // Robolectric does not pass results between separately built activities, so the tab's
        // result code is handed to MainActivity by hand below.
        tab.get().onBackPressed();
        assertTrue(tab.get().isFinishing());
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(tab.get()).getResultCode(), null);
        // MainActivity should show the album view again, titled "Photos".
        waitUntil(() -> main.get().findViewById(R.id.albumview).isShown() && "Photos".equals(title.getText().toString()));
        tab.pause().stop().destroy();

        shadowOf(mainSections).performItemClick(2);
        started = shadowOf(main.get()).getNextStartedActivityForResult();
        tab = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup();
        assertEquals("About", ((TextView) tab.get().findViewById(R.id.slider_text)).getText().toString());
        // With ads turned off above, the ad marker is gone and no bottom margin is applied.
        assertEquals(View.GONE, tab.get().findViewById(R.id.ad_marker).getVisibility());
        // The tab's content is an intent, read from the TabHost spec tagged
        // "PhoneGapActivityGroup".
        Intent group = shadowOf(shadowOf(tab.get().getTabHost()).getSpecByTag("PhoneGapActivityGroup"))
                .getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), group.getComponent().getClassName());

        // The host cannot run the group's embedded activity (LocalActivityManager.startActivity
        // throws), so the page activity is started alone with the extras the group forwards.
        Activity page = Robolectric.buildActivity(PhoneGapActivity.class,
                new Intent().putExtras(group.getExtras())).setup().get();
        // The WebView is the first child of the page's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/guide.html", shadowOf(web).getLastLoadedUrl());

        ListView sections = tab.get().findViewById(R.id.section_list);
        // The screen's own drawer lists three sections.
        assertEquals(3, sections.getAdapter().getCount());
        // picking "News" in the screen's own drawer hands its position back to MainActivity
        shadowOf(sections).performItemClick(0);
        assertTrue(tab.get().isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(tab.get()).getResultCode());
        // Only the result code goes back, with no data intent, so the chosen section must come
        // from the code alone.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_FIRST_USER, null);
        waitUntil(() -> main.get().findViewById(R.id.feedview).isShown() && "News".equals(title.getText().toString()));
        // The home feed is given time to finish loading before the activities are destroyed.
        waitForHomeFeed(main.get());
        tab.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
