/*
 * Starts the system services, then prepares an intent for WebViewActivity that carries the
 * launching intent's extras. It passes that intent, with this activity, to a FeedLaunchCallback
 * while the feed at the url extra loads. Any failure along the way is reported, and an AudioPlayer
 * is then bound, released and unbound.
 */
package com.cyvotia.app150662.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.media.audio.AudioPlayer;

/**
 * Activity that loads a feed and then hands its extras on to the web view activity.
 */
public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	setContentView(R.layout.loading_screen);
            getWindow().setWindowAnimations(0);
            
            // SystemManager.start starts every required component; the database is then started
            // directly as well.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);
            
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            String id = getIntent().getExtras().getString("id");
            // Falls back to the id extra only when no entry_url was supplied: id "42" with no
            // entry_url gives entry_url "42", while an existing entry_url is kept.
            if ((getIntent().getExtras().getString("entry_url") == null) && (id != null)) {
            	intent.putExtra("entry_url", id);
            }
            String url = getIntent().getExtras().getString("url");
            SystemManager.getInstance().getFeed().getFeed().loadFeed(url, new FeedLaunchCallback(this, intent));
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            
            // make sure the audio player is released.
            try {
                AudioPlayer player = new AudioPlayer();
                player.bindService();
                player.release();
                player.unbindService();
            }
            catch (Exception ignored) {
                ErrorReporter.report(ignored);
            }
            
        }
    }

}
