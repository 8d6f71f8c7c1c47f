/*
 * Writes every entry of a CacheBase into one gzip-compressed text file in the directory a subclass
 * supplies, and reads that file back into the cache. Each line names the entry's class and lists
 * its toMap pairs, all Base64-encoded; load creates each object by reflection, fills it with
 * fromMap and puts it under its getCacheKey. A failed load deletes the file as corrupt, while save
 * moves the old file aside first and puts it back if writing fails.
 */
package com.cyvotia.app150662.cache.store;

import android.content.Context;

import com.cyvotia.app150662.cache.Cacheable;
import com.cyvotia.app150662.cache.CacheBase;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileStore
{
    private final String entrySeparator = "|";
    private final String keyValueSeparator = ":";
    private final String fieldSeparator = ",";
    private String fileName;
    /**
     * Nothing changes this, so load and save always use gzip and each reads what the other writes.
     */
    private boolean compressed = true;

    public FileStore(String fileName)
    {
        this.fileName = fileName;
    }

    public abstract File getDirectory(Context context);

    public final void load(Context context, CacheBase cachebase)
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // Clearing first means a missing or empty file leaves the cache empty, and a load that
        // fails partway keeps only the entries read before the failure.
        cachebase.clear();
        String path = (new StringBuilder()).append(getDirectory(context).getAbsolutePath()).append(System.getProperty("file.separator")).append(fileName).toString();
        File file = new File(path);
        if (!file.exists() || file.length() <= 0L)
            return;
        InputStream inputstream = null;
        boolean corrupt = false;
        try
        {
            inputstream = new FileInputStream(file);
            if (compressed)
                inputstream = new GZIPInputStream(inputstream);
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            // Reading stops at end of file or at the first blank line; lines after a blank one are
            // ignored.
            String line = bufferedreader.readLine();
            Map map = new HashMap();
            // each line: encoded class name '|' encoded key ':' value pairs separated by ','
            for (; line != null && line.trim().length() > 0; line = bufferedreader.readLine())
            {
                map.clear();
                // The limit keeps the empty pair list of an entry whose map was empty.
                String fields[] = line.split("\\|", -1);
                // Class.forName and newInstance need the named class to be loadable and to have a
                // public no-argument constructor; any failure here, or a line without '|', goes to
                // the corruption path.
                MapSerializable mapserializable = (MapSerializable)Class.forName(new String(Base64.decodeToBytes(fields[0]))).newInstance();
                String pairs[] = fields[1].split("\\,");
                // An entry written with no pairs skips fromMap and keeps its constructor defaults.
                if (fields[1].length() > 0)
                {
                    for (int i = 0; i < pairs.length; i++)
                    {
                        // The limit keeps the empty value that save writes for a null one, so
                        // it loads as "".
                        String pair[] = pairs[i].split("\\:", -1);
                        map.put(new String(Base64.decodeToBytes(pair[0])), new String(Base64.decodeToBytes(pair[1])));
                    }

                    mapserializable.fromMap(map);
                }
                // The object must also be a Cacheable, or the cast throws and the file is treated
                // as corrupt.
                cachebase.put(((Cacheable)mapserializable).getCacheKey(), (Cacheable)mapserializable);
            }
        }
        catch (Exception exception)
        {
            // Any exception marks the file corrupt and is rethrown as is; the finally block then
            // closes the stream and deletes the file.
            corrupt = true;
            throw exception;
        }
        finally
        {
            if (inputstream != null)
                inputstream.close();
            if (corrupt)
            {
                LoggingComponent.getLogger().error("Possible cache file corruption, purging cache");
                file.delete();
            }
        }
    }

    /**
     * Only save is synchronized, so two saves on one store run one after the other, but a load may
     * run alongside.
     */
    public final synchronized void save(Context context, CacheBase cachebase)
        throws IOException
    {
        Set cacheKeys = cachebase.keySet();
        String path = (new StringBuilder()).append(getDirectory(context).getAbsolutePath()).append(System.getProperty("file.separator")).append(fileName).toString();
        // For a path ending in store.dat, the temp file is store.dat_tmp.
        String tempPath = (new StringBuilder()).append(path).append("_tmp").toString();
        File file = null;
        File tempFile = null;
        OutputStream outputstream = null;
        try
        {
            try
            {
                file = new File(path);
                // An existing store file is renamed to _tmp, after a leftover _tmp is deleted, so
                // the old entries survive until the new file is written.
                if (file.exists())
                {
                    tempFile = new File(tempPath);
                    if (tempFile.exists())
                    {
                        if (!tempFile.delete())
                            throw new IOException((new StringBuilder("Could not delete temp file [")).append(tempPath).append("]").toString());
                    }
                    if (!file.renameTo(tempFile))
                        throw new IOException((new StringBuilder("Could not rename store file [")).append(path).append("] to temp file [").append(tempPath).append("]").toString());
                }
                // Opening the stream creates a new store file.
                outputstream = new FileOutputStream(file);
                if (compressed)
                    outputstream = new GZIPOutputStream(outputstream);
                StringBuilder stringbuilder = new StringBuilder();
                for (Comparable comparable : (Set<Comparable>)cacheKeys)
                {
                    MapSerializable mapserializable = (MapSerializable)cachebase.get(comparable);
                    // Null entries are left out of the file.
                    if (mapserializable != null && mapserializable instanceof MapSerializable)
                    {
                        Map map = mapserializable.toMap();
                        Set entryKeys = map.keySet();
                        stringbuilder.append(Base64.encodeToString(mapserializable.getClass().getName().getBytes()));
                        stringbuilder.append("|");
                        Iterator iterator = entryKeys.iterator();
                        // i counts pairs written so far, so ',' goes only between pairs; a map
                        // with two pairs gives class|k1:v1,k2:v2 with each part encoded.
                        int i = 0;
                        while (iterator.hasNext())
                        {
                            String key = (String)iterator.next();
                            if (i > 0)
                                stringbuilder.append(",");
                            String value = (String)map.get(key);
                            stringbuilder.append(Base64.encodeToString(key.getBytes()));
                            stringbuilder.append(":");
                            if (value != null)
                                stringbuilder.append(Base64.encodeToString(value.getBytes()));
                            i++;
                        }
                        outputstream.write(stringbuilder.toString().getBytes());
                        // Lines end with the platform separator; load reads them with readLine,
                        // which accepts \n or \r\n.
                        outputstream.write(System.getProperty("line.separator").getBytes());
                    }
                    // The builder is emptied for every key, including skipped ones, so no text
                    // carries into the next line.
                    stringbuilder.delete(0, stringbuilder.length());
                }

                outputstream.flush();
            }
            catch (IOException ioexception)
            {
                // restore the previous store file from the temp copy
                if (tempFile != null && file != null)
                {
                    // The old file replaces a partly written store file. The stream is open only
                    // once the rename was made, so a leftover _tmp that could not be deleted is
                    // not restored.
                    if (tempFile.exists() && (outputstream != null || !file.exists()))
                        tempFile.renameTo(file);
                }
                // The original IOException reaches the caller after any restore.
                throw ioexception;
            }
        }
        finally
        {
            // Closing the gzip stream writes its trailer, so the new file is complete only after
            // this; the flush above does not finish it.
            if (outputstream != null)
                outputstream.close();
            // After a success the parked old file is no longer needed and is deleted; after a
            // successful restore it no longer exists.
            if (tempFile != null && tempFile.exists())
                tempFile.delete();
        }
    }
}
