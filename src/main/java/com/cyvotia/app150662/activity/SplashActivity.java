/*
 * Shows the splash screen while the first feed loads, then moves to MainActivity. onCreate starts
 * the logging, config, activity router, device version, image cache, database and feed components
 * one by one. If a splash url is configured, it loads the feed of the current route (or of the
 * home module) with a SplashLoadCallback and starts a daemon SplashDelayThread given the maximum
 * wait. A 10001 message pads the splash out to the minimum time and then leaves. With no splash
 * url, or on any failure, it goes straight to MainActivity.
 */
package com.cyvotia.app150662.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.history.HistoryEntry;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.StringUtils;

/**
 * Loads the splash screen and starts the config, routing and device data services,
 * then goes to the main activity.
 * 
 *
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set when the splash layout is shown; stays 0 when the splash is skipped.
     */
    long startTime;
    /**
     * Set true when the 10001 message arrives; package-visible.
     */
    boolean loaded = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = false;
        try {
            // touch all the globals that need to be initialized for this activity.
            SystemManager.getInstance().getLogging().start(this);
            SystemManager.getInstance().getConfig().start(this);
            SystemManager.getInstance().getActivityRouter().start(this);
            SystemManager.getInstance().getDeviceVersion().start(this);
            SystemManager.getInstance().getImageCache().start(this);
            SystemManager.getInstance().getDatabase().start(this);
            SystemManager.getInstance().getFeed().start(this);

            LoggingComponent.getLogger().info("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            // get the splash graphic
            String splashUrl = SystemManager.getInstance().getConfig().getConfig().getSplashUrl();
            if (!StringUtils.isNullOrNullString(splashUrl)) {
                setContentView(R.layout.splash_screen);
                
                startTime = System.currentTimeMillis();
                
                // Upper bound in ms from settings, 5000 by default; it is passed to the delay
                // thread along with the load callback.
                int maxAmount = SystemManager.getInstance().getConfig().getSettings().getInt("splash.max.ms", 5000);

                // use the url of the 'current' route or else the home module
                String url = null;
                HistoryEntry historyEntry = SystemManager.getInstance().getActivityRouter().getCurrentRoute();
                if (historyEntry != null) {
                    url = historyEntry.url;
                }
                else {
                    url = SystemManager.getInstance().getConfig().getConfig().getHomeModule().getUrl();
                }
                SplashLoadCallback loadCallback = new SplashLoadCallback(this);
                SystemManager.getInstance().getFeed().getFeed().loadFeed(url, loadCallback);

                SplashDelayThread delay = new SplashDelayThread(this, maxAmount, loadCallback);
                // A daemon thread does not hold the VM open.
                delay.setDaemon(true);
                delay.start();
            }
            else {
                goToMain();
            }
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            goToMain();
        }
    }
    
    final void goToMain() {
    	LoggingComponent.getLogger().info("Splash screen going to main...");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        // Called after finish, so the closing splash gets no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected final void handleMessage(Message message) {
        if (message.what == 10001) {
            try {
                loaded = true;
                // With a minimum of 3000 ms and a load done 1200 ms after startTime, the splash
                // sleeps 1800 ms; a load done at 3000 ms or later goes on at once.
                int minAmount = SystemManager.getInstance().getConfig().getSettings().getInt("splash.min.ms", 3000);
                long diff = System.currentTimeMillis() - startTime;
                
                if(diff < minAmount ) {
	            	try {
	                	// Sleeps on the thread that runs handleMessage; an interrupt cuts the wait
	                	// short and goes on.
	                	Thread.sleep(minAmount - diff);
	                } catch (InterruptedException e) {
	                }
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
            finally {
                // The finally block makes sure MainActivity is reached even if reading settings or
                // the time check throws.
                goToMain();
            }
        }
    }
}
