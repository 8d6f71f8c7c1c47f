package com.cyvotia.app150662.entry;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.MainActivity;
import com.cyvotia.app150662.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens entry pages as a reader does: MainActivity lists the home feed (three rows unless set), a row is tapped. */
public abstract class EntryTestSupport extends AppTestSupport {

    protected ActivityController<MainActivity> main;
    protected int rows = 3; // the items of the feed the test publishes
    private final List<ActivityController<WebViewActivity>> pages = new ArrayList<>();

    @After
    public void closeActivities() {
        for (ActivityController<WebViewActivity> page : pages) page.pause().stop().destroy();
        pages.clear();
        if (main != null) main.pause().stop().destroy(); // stops the system
        main = null;
    }

    protected WebViewActivity openRow(int row) throws Exception {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.feedview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return open(shadowOf(main.get()).getNextStartedActivity());
    }

    protected WebViewActivity open(Intent intent) {
        pages.add(Robolectric.buildActivity(WebViewActivity.class, intent).setup());
        return pages.get(pages.size() - 1).get();
    }

    /** The html the page loaded, or null. */
    protected static String html(WebViewActivity page) {
        WebView web = page.findViewById(R.id.feed_entry_webview);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** What the web view does when a link is tapped: asks its client. */
    protected static boolean tapLink(WebViewActivity page, String url) {
        WebView web = page.findViewById(R.id.feed_entry_webview);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Puts an app on the device that views http links. */
    protected static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
