/*
 * A cached entry keyed by its url, filled by checking a local copy first and falling back to the
 * provider only while the network is connected. load keeps the final status code and stamps
 * lastLoadTime on a fetch whose high bits match 0x1000000. toMap and fromMap carry result, url and
 * that time, but not the attempt count, which starts at zero for every new instance.
 */
package com.cyvotia.app150662.cache.remote;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.cache.loader.Loadable;
import com.cyvotia.app150662.cache.store.AndroidCachePersistable;
import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.cache.CacheKey;
import com.cyvotia.app150662.lifecycle.ConnectionState;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.Md5Hasher;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable
    implements Loadable, CacheKey
{
    private int result;
    private int attempts;
    protected String url;
    private long lastLoadTime;

    public RemoteCachePersistable()
    {
        // 0x1111111 masked with 0x11000000 gives 0x1000000, the pattern load and QueuedCache.load
        // test for.
        result = 0x1111111;
        attempts = 0;
        lastLoadTime = -1L;
    }

    @Override
    public final Comparable getCacheKey()
    {
        return url;
    }

    @Override
    public final String getKey()
    {
        return url;
    }

    protected abstract int checkCache(Context context);

    protected abstract int loadFromProvider(Context context, ResultCallback callback);

    public final void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public final int getResult()
    {
        return result;
    }

    @Override
    public final void setResult(int result)
    {
        this.result = result;
    }

    @Override
    public final String getFileName()
    {
        return Md5Hasher.md5(url);
    }

    @Override
    public final void fromMap(Map map)
    {
        // A missing result or time key makes the parse throw NumberFormatException.
        result = Integer.parseInt((String)map.get("result"));
        lastLoadTime = Long.parseLong((String)map.get("lastTimeLoadedFromProvider"));
        url = (String)map.get("url");
    }

    @Override
    public final Map toMap()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("result", String.valueOf(result));
        hashmap.put("url", url);
        hashmap.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return hashmap;
    }

    @Override
    public final int load(Context context, ResultCallback callback)
    {
        int status = checkCache(context);
        // Under the mask 0x11000000, a status of 0x10000000 sends the load to the provider, and
        // the provider's code replaces the status whatever it is.
        if ((status & 0x11000000) == 0x10000000)
        {
            status = fetch(context, callback);
            if ((status & 0x11000000) == 0x1000000)
                lastLoadTime = System.currentTimeMillis();
        } else
        if (status == 256)
        {
            // Only an exact 256 takes this branch; the fetched code replaces it only when it
            // passes the mask check, so an offline fetch returning 0x10001110 (masked 0x10000000)
            // leaves 256 as the result.
            LoggingComponent.getLogger().warn((new StringBuilder()).append(url).append(" has expired, force load from provider...").toString());
            int fetched = fetch(context, callback);
            if ((fetched & 0x11000000) == 0x1000000)
            {
                lastLoadTime = System.currentTimeMillis();
                status = fetched;
            }
        }
        return status;
    }

    // Loads from the provider only while the network is connected
    private int fetch(Context context, ResultCallback callback)
    {
        if (SystemManager.getInstance().getConnectivity().getConnectionState().equals(ConnectionState.CONNECTED))
            return loadFromProvider(context, callback);
        else
            return 0x10001110;
    }

    @Override
    public final boolean read(Context context)
    {
        // Returns true without reading the file, so AndroidCachePersistable.load(Context) restores
        // nothing; fields come from fromMap, as FileStore.load calls it.
        return true;
    }

    @Override
    public final int getAttempts()
    {
        return attempts;
    }

    @Override
    public final void incrementAttempts()
    {
        attempts++;
    }
}
