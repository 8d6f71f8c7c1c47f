/*
 * Fetches a URL. open yields a status and a stream, download copies the content into a stream and
 * returns a status, and start and stop bracket use.
 */
package com.cyvotia.app150662.download;

import android.content.Context;

import java.io.OutputStream;

import com.cyvotia.app150662.task.MessageCallback;

public interface Downloader 
{

    public abstract int download(String url, OutputStream out, MessageCallback callback);

    public abstract DownloadResult open(String url, MessageCallback callback);

    public abstract void start(Context context);

    public abstract void stop(Context context);

}
