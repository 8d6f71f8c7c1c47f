/*
 * Routes Android Messages to ActivityMessageHandlers keyed by the message's what code. initialize
 * builds one feed adapter and one album adapter and shares each one between the handler for the
 * loaded code and the handler for the refresh code. The rest of the codes cover errors, toasts and
 * loss of internet.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.activity.BaseActivity;
import com.cyvotia.app150662.album.ThumbnailViewFactory;
import com.cyvotia.app150662.album.callback.ContextCallback;
import com.cyvotia.app150662.feed.FeedEntryAdapter;
import com.cyvotia.app150662.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app150662.feed.handler.FeedErrorHandler;
import com.cyvotia.app150662.feed.handler.FeedLoadedHandler;
import com.cyvotia.app150662.feed.handler.NoInternetHandler;
import com.cyvotia.app150662.feed.handler.ToastMessageHandler;
import com.cyvotia.app150662.image.callback.BitmapCallback;
import com.cyvotia.app150662.handler.ActivityMessageHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Dispatches messages to message handlers by message code.
 * 
 */
public final class MessageRouter extends LifecycleComponent {

/**
 * Raw map from Integer message codes to ActivityMessageHandler. The int keys are autoboxed when
 * they are put in and looked up.
 */
private Map handlers;

@Override
protected final boolean initialize(Context context) {
	handlers = new TreeMap();	
	
	BitmapCallback imageLoadCallback = new BitmapCallback(context);
	ContextCallback albumImageCallback = new ContextCallback(context);
	// The same feed adapter instance goes to both 10001 and 10004, so a refresh updates the
	// adapter that a load filled. The album adapter is shared the same way between 10003 and
	// 10005.
	FeedEntryAdapter feedAdapterReference = new FeedEntryAdapter(context, imageLoadCallback);
	ThumbnailViewFactory albumAdapterReference = new ThumbnailViewFactory(context, albumImageCallback);
	// 10001 and 10003 both use FeedLoadedHandler, and only the adapter and the target view differ.
	// 10002 has no handler.
	handlers.put(10001, new FeedLoadedHandler(feedAdapterReference, R.id.feedview));
	handlers.put(10003, new FeedLoadedHandler(albumAdapterReference, R.id.albumview));
	handlers.put(10004, new AdapterRefreshHandler(feedAdapterReference));
	handlers.put(10005, new AdapterRefreshHandler(albumAdapterReference));
	handlers.put(10006, new FeedErrorHandler());
	handlers.put(10007, new ToastMessageHandler());
	handlers.put(10008, new NoInternetHandler());
	
	return true;
}

/**
 * Dispatches the message object to any message handlers configured in {@link #initialize(Context) initialize}.
 * 
 * @param activity The current activity.
 * @param message The message to handle.
 * 
 * @return True if the message was handled. 
 */
public final boolean dispatch(BaseActivity activity, Message message) {
	boolean handled = false;
	
	// An unknown code, such as 10002, gives a null handler, and dispatch returns false so the
	// caller can handle the message itself.
	ActivityMessageHandler handler = (ActivityMessageHandler) handlers.get(message.what);
	if (handler != null) {
		handler.handleMessage(activity, message);
		handled = true; 
	}
	
	return handled;
}
}
