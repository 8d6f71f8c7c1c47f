/*
 * Base for the app's activities: removes the window title and holds a MessageHandler built with
 * this activity, exposed through getHandler; subclasses override the empty handleMessage.
 */
package com.cyvotia.app150662.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    private Handler handler = new MessageHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, so subclasses call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    protected void handleMessage(Message message) {
        // to be overridden
    }
    
    public final Handler getHandler() {
        return this.handler;
    }
}
