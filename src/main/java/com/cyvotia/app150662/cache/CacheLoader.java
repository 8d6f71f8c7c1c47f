/*
 * Downloads the data named by a cache key into a file, then hands that file to a subclass parser
 * and records the outcome as status flags. load keeps a fixed order: the subclass supplies the
 * status object and the file, the downloader writes the file and sets the flags, a failed download
 * deletes the file, and a successful one is read back and parsed. Temporary files are then
 * removed. Subclasses supply the four abstract hooks.
 */
package com.cyvotia.app150662.cache;

import android.content.Context;

import com.cyvotia.app150662.task.ResultCallback;
import com.cyvotia.app150662.download.Downloader;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 *
 * Loads and caches as needed.
 *
 */
public abstract class CacheLoader {

    private Downloader downloader;

    public CacheLoader(Downloader downloader) {
        this.downloader = downloader;
    }

    /**
     * The returned status carries the download flags, any change made by parse, or an error code
     * set here. Exceptions other than the ones caught below, whether from getCacheFile or
     * download, propagate, but the outer finally still runs.
     */
    public final CacheStatus load(Context ctx, CacheKey cacheKey, ResultCallback callback) {

        String url = cacheKey.getKey();

        CacheStatus status = newStatus();

        File cacheFile = null;
        try {
            cacheFile = getCacheFile(ctx, cacheKey);

            OutputStream fos = null;
            try {
                LoggingComponent.getLogger().info("Writing data to " + cacheFile.getAbsolutePath());
                // Opening the stream truncates any earlier copy of the file before the download
                // writes to it.
                fos = new FileOutputStream(cacheFile);
                status.setFlags(downloader.download(url, fos, callback));
                LoggingComponent.getLogger().info("Data written to " + cacheFile.getAbsolutePath());
            } catch (FileNotFoundException e) {
                ErrorReporter.report(e);
                // 268435473 is 0x10000011, which CacheStatus.describe names connection failure.
                status.setFlags(268435473);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }

            // Success means 0x01000000 is the only bit set within the 0x11000000 mask
            if ((status.getFlags() & 0x11000000) != 16777216) {
                // Example: download flags 0x10000011 mask to 0x10000000, so this branch deletes
                // the partial file, while 0x01000011 masks to 0x01000000 and goes on to parse.
                LoggingComponent.getLogger().warn("Removing file due to error");
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            } else {
                // Only parse if successful load
                InputStream stream = null;
                try {
                    stream = new FileInputStream(cacheFile);
                    // status is passed in so the parser can change the flags; the download flags
                    // stand unless it or a catch below overwrites them.
                    parse(status, cacheKey, stream);
                } catch (SAXException e) {
                    // 268435729 is 0x10000111, which describe names parse error.
                    status.setFlags(268435729);
                    ErrorReporter.report(e);
                } catch (DOMException e) {
                    status.setFlags(268435729);
                    ErrorReporter.report(e);
                } catch (ParserConfigurationException e) {
                    // 268439569 is 0x10001011, which describe names internal error.
                    status.setFlags(268439569);
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.logWithStack("Connection failure " + cacheKey.getKey(), e);
                    status.setFlags(268435473);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                        }
                    }
                }
            }

            return status;
        } finally {
            // Runs whether load returns or throws, so temporary files are removed in both cases;
            // cacheFile is still null here if getCacheFile threw.
            if (isTemporary() && cacheFile != null && cacheFile.exists()) {
                LoggingComponent.getLogger().debug("Removing temp file after downlaod");
                cacheFile.delete();
            }
        }
    }

    /**
     * Called first in each load; the object it returns is the one load fills in and returns.
     */
    public abstract CacheStatus newStatus();

    /**
     * Called only after a successful download, with a stream over the written file that load
     * closes afterwards.
     */
    public abstract void parse(CacheStatus returnStatus, CacheKey cacheKey, InputStream fis) throws IOException, ParserConfigurationException, SAXException;

    /**
     * The file the download is written to and read back from; each load overwrites it.
     */
    public abstract File getCacheFile(Context ctx, CacheKey cacheKey);

    /**
     * When true, the file is deleted at the end of every load, after parse has read it.
     */
    public abstract boolean isTemporary();
}
