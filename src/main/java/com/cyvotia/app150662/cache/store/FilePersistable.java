/*
 * Saves an entry's toMap output as text lines, one Base64-encoded key and value per line joined by
 * ':', and rebuilds it through fromMap on read. Subclasses choose where the bytes go by supplying
 * the two streams; both methods close their stream even when they throw.
 */
package com.cyvotia.app150662.cache.store;

import android.content.Context;

import com.cyvotia.app150662.util.Base64;
import com.cyvotia.app150662.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable
{

    public FilePersistable()
    {
    }

    protected abstract OutputStream openOutput(Context context)
        throws FileNotFoundException;

    protected abstract InputStream openInput(Context context)
        throws FileNotFoundException;

    public boolean read(Context context)
        throws IOException
    {
        InputStream inputstream = null;
        try
        {
            inputstream = openInput(context);
            // A subclass may return null for no stream, which reads as false with fromMap never
            // called.
            if (inputstream == null)
                return false;
            Map map = new HashMap();
            String lines[] = IoUtils.readLines(inputstream, "UTF-8");
            int count = lines.length;
            // each line holds one encoded key and value separated by ':'
            for (int i = 0; i < count; i++)
            {
                // A line without ':' leaves one part and throws ArrayIndexOutOfBoundsException,
                // with the stream still closed and fromMap never called.
                String pair[] = lines[i].split(":");
                map.put(Base64.decode(pair[0]), Base64.decode(pair[1]));
            }
            // fromMap sees only the keys written; ones that held null on write are absent.
            fromMap(map);
        }
        finally
        {
            if (inputstream != null)
                inputstream.close();
        }
        return true;
    }

    public boolean write(Context context)
        throws IOException
    {
        OutputStream outputstream = null;
        try
        {
            outputstream = openOutput(context);
            Map map = toMap();
            for (String key : (Set<String>)map.keySet())
            {
                String value = (String)map.get(key);
                // Null values are skipped entirely, unlike FileStore.save, which writes an empty
                // value.
                if (value != null)
                {
                    outputstream.write(Base64.encode(key.getBytes()));
                    outputstream.write(":".getBytes());
                    outputstream.write(Base64.encode(value.getBytes()));
                    outputstream.write("\n".getBytes());
                }
            }
            outputstream.flush();
        }
        finally
        {
            if (outputstream != null)
                outputstream.close();
        }
        return true;
    }
}
