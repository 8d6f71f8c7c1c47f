/*
 * Sets the shared connectivity state on every broadcast it receives: AIRPLANE_MODE, with a log
 * line, when airplane mode is on, otherwise CONNECTED.
 */
package com.cyvotia.app150662.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.lifecycle.ConnectionState;
import com.cyvotia.app150662.lifecycle.ConnectivityComponent;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.ConnectivityUtils;

public class ConnectivityReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityComponent connectivity = SystemManager.getInstance().getConnectivity();
		if(ConnectivityUtils.isAirplaneModeOn(context))
		{
			LoggingComponent.getLogger().info("Airplane mode on");
			connectivity.setConnectionState(ConnectionState.AIRPLANE_MODE);
		}
		else
		{
			// Any broadcast while airplane mode is off sets CONNECTED; this method checks no other
			// network condition.
			connectivity.setConnectionState(ConnectionState.CONNECTED);
		}
	}
}
