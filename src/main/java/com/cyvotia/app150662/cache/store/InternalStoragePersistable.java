/*
 * Keeps an entry in a named file in the app's internal files directory, opened through
 * Context.openFileInput and openFileOutput; getInternalFile gives a File for the same path, for
 * checks the streams can't make.
 */
package com.cyvotia.app150662.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable
{
    private String fileName;

    public InternalStoragePersistable(String fileName)
    {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context context)
        throws FileNotFoundException
    {
        // MODE_PRIVATE overwrites the file and keeps it private to this app.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context context)
        throws FileNotFoundException
    {
        // A file never written throws FileNotFoundException, so read propagates it instead of
        // returning false.
        return context.openFileInput(fileName);
    }

    public final File getInternalFile(Context context)
    {
        return new File((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(System.getProperty("file.separator")).append(fileName).toString());
    }
}
