package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Common lifecycle methods for core components of an CyvoTia.
 * 
 * Implemented by the components held by the
 * {@link com.cyvotia.app150662.SystemManager}.
 *
 */
public interface Lifecycle {
public abstract void start(Context context) throws IOException, 
	ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
public abstract boolean isRequired();
public abstract void stop(Context context) throws IOException;
public abstract void onPause(Context context);
public abstract void onResume(Context context);
public abstract void onStart(Context context);
public abstract void onStop(Context context);
}
