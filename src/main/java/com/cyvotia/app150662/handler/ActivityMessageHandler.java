/*
 * Callback for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app150662.handler;

import android.os.Message;

import com.cyvotia.app150662.activity.BaseActivity;

public interface ActivityMessageHandler
{
	public void handleMessage(BaseActivity activity, Message message);
}
