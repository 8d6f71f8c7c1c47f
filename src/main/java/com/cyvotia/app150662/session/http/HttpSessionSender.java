/*
 * Reports a session to the server with an HTTP GET whose URL comes from config. buildUrl must run
 * before send. It disables sending when the session.enabled setting is false or the host is
 * missing. Otherwise it builds the URL from the device, app and build IDs and a hashed key. send
 * returns true when disabled or on status 200, and false on any other status.
 */
package com.cyvotia.app150662.session.http;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.AppConfig;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.session.SessionSender;
import com.cyvotia.app150662.util.Md5HexUtils;
import com.cyvotia.app150662.util.StringUtils;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSender
{
	private String url;
	private boolean enabled = true;
	
	public final void buildUrl()
	{
		AppConfig c = SystemManager.getInstance().getConfig().getConfig();
		
		if(!(SystemManager.getInstance().getConfig().getSettings().getBoolean("session.enabled") && !StringUtils.isNullOrNullString(c.getHost())))
		{
			enabled = false;
			return;
		}
		String deviceId = c.getDeviceId();
		int appId = c.getAppId();
		String buildId = c.getBuildId();
		// The key is the uppercase MD5 hex of the salt text followed by the device ID and the app
		// ID.
		String k = Md5HexUtils.md5Hex("SESSION_KEY_SALT" + deviceId + appId).toUpperCase();
		
		// The path falls back to /analytics/log_application_download when session.url.root is not
		// set.
		url = c.getHost() + SystemManager.getInstance().getConfig().getSettings().getOrDefault("session.url.root", "/analytics/log_application_download") + "?udid=" + deviceId + "&app=" + appId + "&build=" + buildId + "&k=" + k;
	}
	
	public final boolean send() throws IOException
	{
		boolean worked = true;

		if(enabled)
		{
			DefaultHttpClient client = null;
			try
			{
				client = new DefaultHttpClient();
				
				LoggingComponent.getLogger().info("Calling session api [" + url + "]");
				int statusCode = client.execute(new HttpGet(url)).getStatusLine().getStatusCode();
				if(statusCode != 200)
				{
					LoggingComponent.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
					worked = false;
				}
			}
			finally
			{
				// The connection manager is shut down after every call, so each send creates a new
				// client.
				client.getConnectionManager().shutdown();
			}
		}
		
		return worked;
	}
}
