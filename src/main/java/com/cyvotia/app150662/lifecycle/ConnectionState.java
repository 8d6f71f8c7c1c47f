package com.cyvotia.app150662.lifecycle;

/**
 * Reports the connection state for an application running on a handheld device.
 *
 */
public enum ConnectionState {
	CONNECTED, AIRPLANE_MODE;
}
