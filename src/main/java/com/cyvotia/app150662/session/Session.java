/*
 * Persistable record of one session's start and end times, with -1 meaning unset. Its key begins
 * "session_", so SessionFileFilter matches its file. toMap and fromMap carry the times as strings.
 */
package com.cyvotia.app150662.session;

import com.cyvotia.app150662.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable
{
	private long startTime = -1;
	private long endTime = -1;
	
	private final Map values = new HashMap();
	
	public Session()
	{
		// The default key is "session_" followed by the current time in milliseconds.
		super("session_" + System.currentTimeMillis());
	}
	
	public Session(String key)
	{
		super(key);
	}
	
	public final Map toMap()
	{
		// Each call writes into the same map and returns it, so callers get the live map.
		values.put("startTimeMS", String.valueOf(startTime));
		values.put("endTimeMS", String.valueOf(endTime));
		
		return values;
	}

	public final void fromMap(Map map)
	{
		// A missing key restores -1, and a non-numeric string throws NumberFormatException.
		startTime = map.get("startTimeMS") == null ? -1 : Long.parseLong((String)map.get("startTimeMS"));
		endTime = map.get("endTimeMS") == null ? -1 : Long.parseLong((String)map.get("endTimeMS"));
	}
	
	public final long getStartTime()
	{
		return startTime;
	}
	
	public final void start()
	{
		startTime = System.currentTimeMillis();
	}
}
