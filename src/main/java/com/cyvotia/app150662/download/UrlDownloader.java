/*
 * Opens URLs through java.net.URLConnection with 20-second connect and read timeouts, mapping each
 * failure type to the same status codes HttpDownloader uses. Its result never sets length, so the
 * inherited download shows progress in KB and enforces maxSize only as bytes arrive.
 */
package com.cyvotia.app150662.download;

import android.content.Context;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.task.MessageCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Uses java.net.URL with its own timeouts, so start and stop have nothing to set up or release.
 */
public final class UrlDownloader extends AbstractDownloader {
    /**
     * Milliseconds, the unit setConnectTimeout and setReadTimeout take.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader(Context context) {
        super(context);
    }

    public final void start(Context context) {
        return;
    }

    public final void stop(Context context) {
        return;
    }

    public final DownloadResult open(String url, MessageCallback callback) {
        DownloadResult result = new DownloadResult();
        // SocketTimeoutException and FileNotFoundException are subclasses of IOException, so
        // their catches must come before it. An HTTP 404 arrives as FileNotFoundException.
        try {
            LoggingComponent.getLogger().info("Opening URL [" + url + "]");
            // openConnection does not connect yet; getInputStream below does, and throws on
            // failure.
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            result.stream = connection.getInputStream();
            // Set after the stream is obtained, so on any exception the status comes from the
            // matching catch instead.
            result.status = 16777217;
        } catch (MalformedURLException ex) {
            ErrorReporter.logMessage("Invalid URL " + url, ex);
            result.status = 268439553;
        } catch (SocketTimeoutException ex) {
            ErrorReporter.logMessage("Connection timeout " + url, ex);
            // Both timeouts raise SocketTimeoutException, so a slow response also gets 268439552.
            result.status = 268439552;
        } catch (FileNotFoundException ex) {
            ErrorReporter.logMessage("Resource not found " + url, ex);
            result.status = 268435457;
        } catch(IOException ex) {
            ErrorReporter.logMessage("Connection failure " + url, ex);
            result.status = 268435473;
        }
        return result;
    }
}
