/*
 * What open returns: a status code, the content stream and its length, -1 when unknown.
 */
package com.cyvotia.app150662.download;

import java.io.InputStream;

public final class DownloadResult {
    public int status;
    public InputStream stream;
    public long length = -1;
}
