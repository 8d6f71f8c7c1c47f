/*
 * A FileStore that keeps its single store file in the device cache directory, the same directory
 * AndroidCachePersistable files use.
 */
package com.cyvotia.app150662.cache.store;

import android.content.Context;

import com.cyvotia.app150662.SystemManager;

import java.io.File;

public final class CacheDirStore extends FileStore
{

    public CacheDirStore(String fileName)
    {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context)
    {
        return SystemManager.getInstance().getDeviceVersion().getDeviceHelper().getCacheDir(context);
    }
}
