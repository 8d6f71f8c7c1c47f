/*
 * Copies a URL's content into a caller's stream. A subclass's open returns a DownloadResult, and
 * download checks its status, copies the stream in bufferSize chunks, reports progress through the
 * callback and stops once more than maxSize bytes have arrived. The input stream from open is
 * closed here, while out is only flushed and stays with the caller.
 */
package com.cyvotia.app150662.download;

import android.content.Context;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.task.MessageCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements Downloader 
{
    /**
     * Zero or less turns the cap off, since download checks maxSize > 0; 5242880 is 5 * 1024 *
     * 1024 bytes.
     */
    private long maxSize = 5242880L; // 5M
    private int bufferSize = 4096; // default buffer size is 4k
    /**
     * Whole percent with no decimals, so 33.3 shows as 33.
     */
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * KB is a literal suffix, so 1536000 bytes becomes 1500 and shows as 1,500KB.
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
    protected Context context;


    public AbstractDownloader(Context context) {
        this.context = context;
    }

    /**
     * Returns 16777217 at end of stream, 268439568 once the cap is passed, 268435473 on an
     * IOException, or open's own status when that is not a success.
     */
    public final int download(String url, OutputStream out, MessageCallback callback) {
        InputStream in = null;
        try {
            DownloadResult result = this.open(url, callback);
            // a status whose 0x01000000 bit is set (and 0x10000000 bit clear) is a success
            if((result.status & 285212672) == 16777216) {
                in = result.stream;
                if(callback != null) {
                    callback.onMessage(this.context.getString(R.string.net_downloading));
                }

                InputStream buffered = new BufferedInputStream(in, this.bufferSize);
                byte[] buffer = new byte[this.bufferSize];
                long total = 0;
                long length = result.length;
                // Left unassigned because the loop exits only through a break that sets it.
                int status;
                while(true) {
                    int read = buffered.read(buffer, 0, buffer.length);
                    // A read of 0 matches neither branch and just reads again; -1 ends the loop.
                    if(read > 0) {
                        LoggingComponent.getLogger().debug("Read [" + read + "] bytes");
                        total += read;
                        if(callback != null) {
                            // For example, 1024 of 4096 bytes shows as 25%; an unknown length of
                            // -1 falls to the KB form below.
                            if(length > 0) {
                                callback.onMessage(this.context.getString(R.string.net_downloading) + this.percentFormat.format((((float)total) / (((float)length)) * 100f)) + "%");
                            }
                            else {
                                callback.onMessage(this.context.getString(R.string.net_downloading) + this.sizeFormat.format((((float)total)) / 1024));
                            }
                        }

                        // Checked before the write, so the chunk that crosses the cap is dropped:
                        // with 4096-byte chunks, 1280 chunks reach exactly 5242880 and are all
                        // written, and the next one stops the copy.
                        if(this.maxSize > 0 && total > this.maxSize) {
                            status = 268439568;
                            break;
                        }

                        LoggingComponent.getLogger().debug("Writing [" + read + "] bytes");
                        out.write(buffer, 0, read);
                    }

                    if(read < 0) {
                        status = 16777217;
                        break;
                    }
                }

                out.flush();
                return status;
            }

            if(callback != null) {
                callback.onMessage(this.context.getString(R.string.net_error));
            }

            // No stream was taken on this path, so the finally block has nothing to close.
            return result.status;
        }
        catch(IOException ex) {
            ErrorReporter.report(ex);
            return 268435473;
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                }
                catch(IOException ex) {
                    ErrorReporter.report(ex);
                }
            }
        }
    }

    public final long getMaxSize() {
        return this.maxSize;
    }

    public abstract DownloadResult open(String url, MessageCallback callback);

    public final void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
