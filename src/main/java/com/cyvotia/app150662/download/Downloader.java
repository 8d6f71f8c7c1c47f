package com.cyvotia.app150662.download;

import android.content.Context;

import java.io.OutputStream;

/**
 * download returns a status code, while open hands back the unread stream in a DownloadResult.
 */
public abstract interface Downloader 
{

    public abstract int download(String url, OutputStream out, com.cyvotia.app150662.task.MessageCallback callback);

    public abstract DownloadResult open(String url, com.cyvotia.app150662.task.MessageCallback callback);

    public abstract void start(Context context);

    public abstract void stop(Context context);

}
