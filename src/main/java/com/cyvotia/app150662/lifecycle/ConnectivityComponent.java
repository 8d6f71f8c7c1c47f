/*
 * Holds the device's connection state: airplane mode is checked once at start, and other code can
 * change it later through the setter.
 */
package com.cyvotia.app150662.lifecycle;

import android.content.Context;

import com.cyvotia.app150662.util.ConnectivityUtils;

/**
 * Responsible for tracking the device's connectivity state.
 *
 */
public final class ConnectivityComponent extends LifecycleComponent {
/**
 * Stays CONNECTED until initialize or the setter changes it.
 */
private ConnectionState connectionState = ConnectionState.CONNECTED;

@Override
protected final boolean initialize(Context context) {
	if (ConnectivityUtils.isAirplaneModeOn(context)) {
		this.connectionState = ConnectionState.AIRPLANE_MODE;
	} else {
		this.connectionState = ConnectionState.CONNECTED;
	}
	
	return true;
}

public final ConnectionState getConnectionState() {
	return connectionState;
}

public final void setConnectionState(ConnectionState connectionState) {
	this.connectionState = connectionState;
}

}
