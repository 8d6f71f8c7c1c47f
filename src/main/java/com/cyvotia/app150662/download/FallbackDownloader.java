/*
 * Wraps two downloaders so that a failed attempt by primary is repeated with fallback, in both
 * download and open. A failure is a status whose masked bits equal 268435456. open applies the
 * same status rule to primary's result. start and stop call primary first and then fallback.
 */
package com.cyvotia.app150662.download;

import android.content.Context;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.task.MessageCallback;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        super();
        this.primary = primary;
        this.fallback = fallback;
    }

    public final int download(String url, OutputStream out, MessageCallback callback) 
    {
        // Kept if primary.download throws; it masks to the failure pattern, so an exception leads
        // to the fallback.
        int status = 268435712;
        // Counts what primary writes to out, which the fallback could not take back.
        final long[] written = new long[1];
        try 
        {
            // FilterOutputStream's own three-argument write sends bytes one at a time, while this
            // override counts each chunk and passes it through whole. A one-element array is used
            // because the anonymous class cannot assign a captured local.
            status = this.primary.download(url, new FilterOutputStream(out) {
                @Override
                public void write(byte[] buffer, int offset, int length) throws IOException {
                    written[0] += length;
                    out.write(buffer, offset, length);
                }
            }, callback);
        }
        catch (Exception ex)
        {
            ErrorReporter.report(ex);
        }
        // failures other than "too big" and "out of memory" are retried with the fallback, unless
        // primary already wrote part of the content to out
        if (written[0] == 0 && (status & 285212672) == 268435456 && status != 268439568 && status != 268435472) 
        {
            LoggingComponent.getLogger().warn(
                    "Primary downloader [" + this.primary.getClass().getSimpleName()
                            + "] failed, falling back to ["
                            + this.fallback.getClass().getSimpleName() + "]");
            status = this.fallback.download(url, out, callback);
        }
        return status;
    }

    public final DownloadResult open(String url, MessageCallback callback) {
        DownloadResult result = new DownloadResult();
        // Same default as in download, so an exception from primary.open also falls back.
        result.status = 268435712;
        try {
            result = this.primary.open(url, callback);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

        // For example, 268435457 masked with 285212672 gives 268435456 and is retried, while
        // 16777217 gives 16777216 and is returned as is.
        if((result.status & 285212672) == 268435456) {
            if(result.status != 268439568 && result.status != 268435472) {
                LoggingComponent.getLogger().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName() + "]");
                result = this.fallback.open(url, callback);
            }
        }

        return result;
    }

    public final void start(Context context) {
        this.primary.start(context);
        this.fallback.start(context);
    }

    public final void stop(Context context) {
        this.primary.stop(context);
        this.fallback.stop(context);
    }
}
