/*
 * Hosts the app's main screen: a sliding section drawer, a refresh control, an optional ad view,
 * an album grid and a feed list. onCreate starts the system services and the database, wires the
 * listeners and shows the progress icon. It then routes either to the activity router's current
 * route or to the configured home module. Message 10099 sets the title text and every other
 * message goes to the message router. Each activity lifecycle callback is forwarded to
 * SystemManager and then to the database, with failures reported, and onDestroy stops both, which
 * resets the registry.
 */
package com.cyvotia.app150662.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.album.click.AlbumItemClickListener;
import com.cyvotia.app150662.config.AppConfig;
import com.cyvotia.app150662.config.ModuleEntry;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.feed.FeedManager;
import com.cyvotia.app150662.feed.callback.FeedLoadCallback;
import com.cyvotia.app150662.feed.listener.FeedItemClickListener;
import com.cyvotia.app150662.history.HistoryEntry;
import com.cyvotia.app150662.lifecycle.ActivityRouterComponent;
import com.cyvotia.app150662.lifecycle.NavigationComponent;
import com.cyvotia.app150662.section.SectionClickListener;
import com.cyvotia.app150662.section.SectionListHelper;
import com.cyvotia.app150662.ui.CustomImageView;
import com.cyvotia.app150662.util.ConnectivityUtils;
import com.cyvotia.app150662.util.DensityUtils;
import com.cyvotia.app150662.util.ErrorDialogs;
import com.cyvotia.app150662.util.StringUtils;

/**
 * Main entry point, after being loaded by the splash activity. This activity delegates mostly to module
 * specific modules concerning loading data.
 * 
 *
 */
public class MainActivity extends BaseActivity  {

    /**
     * Title view, filled from 10099 messages.
     */
    private TextView titleText;    
    /**
     * Null when ads are off; refresh checks it, and the section listener receives it either way.
     */
    private View adView;

    // stores the view's visible area, grown by 4 pixels on each side, in rect
    static void insetHitRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // A negative inset grows the rect: a 100x40 visible area becomes 108x48.
        rect.inset(-4, -4);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main);
            // Starts every required component, then the database directly, before anything below
            // reads config or ads.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);

            // apply title/bg
            AppConfig config = SystemManager.getInstance().getConfig().getConfig();
            config.getHeaderStyle().applyTitle(this, config.getName());
 
            LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);
            View realtitleView = findViewById(R.id.slider_text);
            CustomImageView refreshView = (CustomImageView)findViewById(R.id.slider_refresh);
            SlidingDrawer sectionDrawer = (SlidingDrawer)findViewById(R.id.slider);
            
            // One Rect object is shared by the four listeners below.
            Rect neckedRect = new Rect();        
    		
    		refreshView.setListener(
    				new LayoutSlideListener(this, refreshView, neckedRect));
            
    		sectionDrawer.setOnTouchListener(
            		new RefreshTouchListener(this, neckedRect));
            
            sectionDrawer.setOnDrawerOpenListener(
            		new OnDrawerOpenSlideListener(this, refreshView, neckedRect));
            
            sectionDrawer.setOnDrawerCloseListener(
            		new OnDrawerCloseSlideListener(this, refreshView, neckedRect));

            titleText = (TextView)realtitleView;

            // The ad view is created with the configured ad type, added to the marker, then asked
            // for an ad with that same type.
            if (SystemManager.getInstance().getAds().areAdsEnabled()) {
                String adType = SystemManager.getInstance().getConfig().getConfig().getAdType();
            	adView = SystemManager.getInstance().getAds().createAdView(this, adType);
                adMarker.addView(adView);
                SystemManager.getInstance().getAds().requestAd(adView, adType);
            }
            else {
                adMarker.setVisibility(View.GONE);
                // give the content a fixed bottom margin instead
                ViewGroup viewFlipper = (ViewGroup)findViewById(R.id.main_content_flipper);
                // Copies the flipper's current width and height into FrameLayout params before
                // setting the bottom margin.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewFlipper.getLayoutParams());
                lp.setMargins(0, 0, 0, DensityUtils.dpToPx(32));
                viewFlipper.setLayoutParams(lp);
            }
            
            

            GridView gv = ((GridView)findViewById(R.id.albumview));
            gv.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView lv = ((ListView)findViewById(R.id.feedview));
            lv.setOnItemClickListener(new FeedItemClickListener(this));

            // watch for clicks on the section list
            SectionListHelper.setUp(this, new SectionClickListener(this, adView));
            
            // Swaps the refresh icon for the progress icon before the first route starts loading.
            showProgress();

            // A remembered route wins over the home module; its stored position is the view id to
            // fill.
            if (SystemManager.getInstance().getActivityRouter().getCurrentRoute() != null) {
                ActivityRouterComponent arc = SystemManager.getInstance().getActivityRouter();
                HistoryEntry he = SystemManager.getInstance().getActivityRouter().getCurrentRoute();
                arc.route(this, he.url, he.title, he.position);
            }
            else {
                ModuleEntry me = SystemManager.getInstance().getConfig().getConfig().getHomeModule();
                // viewIdFor maps the module type to the view id that the route fills.
                int position = NavigationComponent.viewIdFor(me.getType());
                SystemManager.getInstance().getActivityRouter().route(this, me.getUrl(), me.getName(), position);
            }

        }
        catch (Exception e) {
            // Any failure is reported, and the activity stays up with whatever was set before it.
            ErrorReporter.report(e);
        }

    }

    @Override
    protected final void handleMessage(Message message) {

        // A message that arrives after onDestroy (a late load's completion) is dropped: the
        // services it would reach are stopped.
        if (isDestroyed()) {
            return;
        }
        if(message.what == 10099){
        	// 10099 carries the new title under key text; a title StringUtils.isEmpty rejects
        	// leaves the current one.
        	String title = message.getData().getString("text");
        	if (!StringUtils.isEmpty(title)) {
        		titleText.setText(title);
        	}
        }
        else
        	SystemManager.getInstance().getMessageRouter().dispatch(this, message);
    }

    @Override
    protected void onDestroy() {
		try {
            // Database first, then the whole registry; SystemManager.stop clears it, so the next
            // getInstance builds new components.
            SystemManager.getInstance().getDatabase().stop(this);
            SystemManager.getInstance().stop(this);
		}
		catch (Exception e) {
            ErrorReporter.report(e);
		}

		super.onDestroy();

    }

    @Override
    protected void onPause() {
    	try {
            // Each lifecycle callback forwards to SystemManager, then to the database directly,
            // and always calls super, even after a failure, as Android requires.
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabase().onPause(this);
    	}
    	catch (Exception e) {
            ErrorReporter.report(e);
    	}
    	
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabase().onResume(this);
    	}
    	catch (Exception e) {
            ErrorReporter.report(e);
    	}
    	
    	super.onResume();
    }

    @Override
    protected void onStart() {
    	try {
            SystemManager.getInstance().onStart(this);
            SystemManager.getInstance().getDatabase().onStart(this);
    	}
    	catch (Exception e) {
            ErrorReporter.report(e);
    	}
    	
    	super.onStart();
    }

    @Override
    protected void onStop() {
    	try {
            SystemManager.getInstance().onStop(this);
            SystemManager.getInstance().getDatabase().onStop(this);
    	}
    	catch (Exception e) {
            ErrorReporter.report(e);
    	}
    	
    	super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 9001, a section picked on the html screen comes back as its index plus
        // RESULT_FIRST_USER; back there (RESULT_CANCELED) returns to the section before it.
        if (requestCode == 9001 && resultCode == RESULT_CANCELED) {
            SystemManager.getInstance().getActivityRouter().routeCurrent(this);
        } else if (requestCode == 9001) {
            // A result of RESULT_FIRST_USER + 2 opens section index 2.
            ModuleEntry me = SectionListHelper.getSection(resultCode - RESULT_FIRST_USER);
            int position = NavigationComponent.viewIdFor(me.getType());
            SystemManager.getInstance().getActivityRouter().route(this, me.getUrl(), me.getName(), position);
        }
    }

    @Override
    public void onBackPressed() {

    	// Closing an open drawer does not consume the press: the router is still asked to go back,
    	// and only when it returns false does the default handling finish the activity.
    	SlidingDrawer realsectionList = (SlidingDrawer)findViewById(R.id.slider);

    	if(realsectionList != null )
    	{   if(realsectionList.isOpened())
    		realsectionList.animateClose();

    	}
    	if (!SystemManager.getInstance().getActivityRouter().routeCurrent(this)) {
        	super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int inAnimation, int outAnimation) {
        // Whatever animations callers pass, transitions are suppressed.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True only for the two handled items; other ids fall through to false.
        boolean rc = false;
    	
    	switch (item.getItemId()) {
            case R.id.mnu_sections:
            	SlidingDrawer rl = (SlidingDrawer)findViewById(R.id.slider);
            	if (rl != null) {
                	rl.animateOpen();
            	}

            	rc = true;
                break;
            	
            case R.id.mnu_refresh:
            	refresh();

            	rc = true;
            	break;
    	}
    	return rc;
    }

    final void refresh() {
        // Needs a connection; without one, only an error dialog is shown.
        boolean connected = ConnectivityUtils.isConnected(this);
        if (connected == true) {
            showProgress();
            String activeUrl, activeTitle;
            // Defaults to the feed list, so with no current route the home module reloads into the
            // feed list whatever its type.
            int activeView = R.id.feedview;
            if (SystemManager.getInstance().getActivityRouter().getCurrentRoute() != null) {
                activeUrl = SystemManager.getInstance().getActivityRouter().getCurrentRoute().url;
                activeTitle = SystemManager.getInstance().getActivityRouter().getCurrentRoute().title;
                activeView = SystemManager.getInstance().getActivityRouter().getCurrentRoute().position;
            }
            else {
                ModuleEntry me = SystemManager.getInstance().getConfig().getConfig().getHomeModule();
                activeUrl = me.getUrl();
                activeTitle = me.getName();
            }
            // An album section reloads into its grid (message 10003), any other into the feed list.
            boolean album = activeView == R.id.albumview;
            FeedLoadCallback callback = new FeedLoadCallback(this, activeUrl, activeTitle, album ? R.id.albumview : R.id.feedview, album ? 10003 : 10001, 10007, false);
            // The refresh goes through FeedManager's own singleton, not the feed component from
            // SystemManager.
            FeedManager.getInstance().refreshFeed(this, activeUrl, callback);
            // A new ad is requested only when onCreate made an ad view.
            if (this.adView != null) {
                SystemManager.getInstance().getAds().requestAd(adView, SystemManager.getInstance().getConfig().getConfig().getAdType());
            }
        }
        else {
            String message = "No Internet Connection";
            ErrorDialogs.showErrorDialog(this, message);
        }
    }

    private final void showProgress() {
        View refreshImage = findViewById(R.id.slider_refresh);
        View progressIcon = findViewById(R.id.slider_progress);
        progressIcon.setVisibility(View.VISIBLE);
        refreshImage.setVisibility(View.GONE);
    }
}
