package com.cyvotia.app150662.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app150662.cachedir.CacheLocation;
import com.cyvotia.app150662.cachedir.DefaultCacheLocation;
import com.cyvotia.app150662.cachedir.ExternalCacheLocation;

/**
 * Interfaces with the device's directory system to provide application-level cache support.
 * 
 */
public final class DeviceVersionComponent extends LifecycleComponent {

private CacheLocation deviceHelper;

@Override
protected final boolean initialize(Context ctx) {
	if (deviceHelper == null) {
		if (Build.VERSION.SDK_INT > 7) {
			deviceHelper = new ExternalCacheLocation();
		} else {
			deviceHelper = new DefaultCacheLocation();
		}
	}
	return true;
}

@Override
protected final void release(Context ctx) {
	this.deviceHelper = null;
}

/**
 * The cache helper used by this component.
 * 
 * @return The cache helper.
 */
public final CacheLocation getDeviceHelper() {
	return deviceHelper;
}
}
