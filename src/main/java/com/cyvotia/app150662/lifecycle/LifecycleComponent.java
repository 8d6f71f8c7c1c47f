/*
 * Base class that ties a component's start and stop to a started flag. initialize runs only when
 * the component is not started, and release runs only when it is started. The other callbacks and
 * release are empty hooks, and components count as required unless a subclass overrides
 * isRequired.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Common lifecycle methods for core components of an CyvoTia.
 *
 */
public abstract class LifecycleComponent implements Lifecycle {
private boolean started;

public LifecycleComponent() {
	this.started = false;
}

@Override
public final void start(Context context) throws IOException, ClassNotFoundException,
	IllegalAccessException, InstantiationException, JSONException {
	if (!this.started) {
		// The flag takes initialize's result, so an initialize that returns false leaves the
		// component unstarted and lets a later start retry it.
		this.started = this.initialize(context);
	}
}

@Override
public final void stop(Context context) throws IOException {
	if (this.started) {
		// The flag is cleared before release runs, so an exception in release still leaves the
		// component stopped and stops a second release.
		this.started = false;
		release(context);
	}
}

@Override
public void onStart(Context context) {}
@Override
public void onStop(Context context) {}
@Override
public void onPause(Context context) {}
@Override
public void onResume(Context context) {}
protected void release(Context context) throws IOException {}
@Override
public boolean isRequired() { return true; }
/**
 * Returns true when the component is ready. Exceptions propagate out of start, and in that case
 * the flag stays false.
 */
protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
}
