/*
 * Stores an entry as its own file in the device cache directory, named by getFileName, and gives
 * FilePersistable the streams for that file. save and load wrap write and read so any exception is
 * reported and yields false, and onRemove can delete the file when the entry leaves the cache.
 */
package com.cyvotia.app150662.cache.store;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.cache.Cacheable;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable
    implements Cacheable
{
    private File file;

    public AndroidCachePersistable()
    {
    }

    public final File getFile(Context context)
    {
        // The path is built once and kept, so getFileName must already give its final value at the
        // first call; a later change, such as a new url, leaves the old path.
        if (file == null)
        {
            File directory = new File(SystemManager.getInstance().getDeviceVersion().getDeviceHelper().getCacheDir(context).getAbsolutePath());
            file = new File((new StringBuilder()).append(directory.getAbsolutePath()).append(System.getProperty("file.separator")).append(getFileName()).toString());
        }
        return file;
    }

    public abstract String getFileName();

    @Override
    public final long getSize(Context context)
    {
        File cacheFile = getFile(context);
        // A missing file counts as size 0.
        if (cacheFile != null && cacheFile.exists())
            return cacheFile.length();
        else
            return 0L;
    }

    @Override
    public boolean onRemove(Context context, boolean deleteStored)
    {
        // Only a true deleteStored deletes the file. A false one, or a file that is already
        // missing, reports true.
        if (deleteStored)
        {
            File cacheFile = getFile(context);
            if (cacheFile != null && cacheFile.exists())
            {
                LoggingComponent.getLogger().info((new StringBuilder("Deleting file ")).append(cacheFile.getAbsolutePath()).append(" in onRemove()").toString());
                return cacheFile.delete();
            }
        }
        return true;
    }

    @Override
    public final boolean save(Context context)
    {
        boolean saved;
        try
        {
            // Exceptions from write, checked or not, become false after being reported, so callers
            // see only the flag.
            saved = write(context);
        }
        catch (Exception exception)
        {
            ErrorReporter.report(exception);
            saved = false;
        }
        return saved;
    }

    @Override
    public final boolean load(Context context)
    {
        boolean loaded;
        try
        {
            loaded = read(context);
        }
        catch (Exception exception)
        {
            ErrorReporter.report(exception);
            loaded = false;
        }
        return loaded;
    }

    @Override
    protected final OutputStream openOutput(Context context)
        throws FileNotFoundException
    {
        // FileOutputStream creates or truncates the file, and throws FileNotFoundException when it
        // cannot, as when the cache directory is missing.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context)
        throws FileNotFoundException
    {
        // A missing file throws FileNotFoundException here, which load turns into false after
        // reporting.
        return new FileInputStream(getFile(context));
    }
}
