/*
 * Relays every Message it receives to the owning activity's handleMessage, where the switch on
 * msg.what does the work.
 */
package com.cyvotia.app150662.activity;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
    private BaseActivity activity;
    
    MessageHandler(final BaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg)
    {
        activity.handleMessage(msg);
    }
}
