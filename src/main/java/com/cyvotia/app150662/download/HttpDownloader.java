/*
 * Fetches feed URLs with Apache HttpClient. start builds the shared connection manager and
 * parameters, open runs one GET per call through them and maps the response to a DownloadResult,
 * and stop shuts the manager down. open must run after start, since it reads connManager and
 * params. The inherited download then reads the returned stream and closes it.
 */
package com.cyvotia.app150662.download;

import android.content.Context;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.task.MessageCallback;
import com.cyvotia.app150662.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends AbstractDownloader {
    /**
     * Static, so every instance shares one pool, and stop on any instance shuts it down.
     */
    private static ThreadSafeClientConnManager connManager;
    private HttpParams params;

    public HttpDownloader(Context context) {
        super(context);
    }

    public final void start(Context context) {
        this.params = new BasicHttpParams();
        this.params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Timeouts are in milliseconds from the app settings, with 10000 when unset.
        int connectionTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.connection.timeout", 10000);
        int dataTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.data.timeout", 10000);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Lets URLs with the feed scheme travel over plain sockets on port 80, like http.
        registry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpDownloader.connManager = new ThreadSafeClientConnManager(this.params, registry);
        // Set after the manager is built, but open hands this same params object to every client,
        // so requests still get both timeouts.
        HttpConnectionParams.setConnectionTimeout(this.params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(this.params, dataTimeout);
    }

    public final void stop(Context context) {
        if(HttpDownloader.connManager != null) {
            HttpDownloader.connManager.shutdown();
        }
    }

    /**
     * Runtime exceptions, such as the IllegalArgumentException that new HttpGet throws for an
     * unparsable URL, are not caught here and reach the caller.
     */
    public final DownloadResult open(String url, MessageCallback callback) {
        DownloadResult result = new DownloadResult();
        try {
            // A new client per call, but connections come from the shared thread-safe manager, so
            // calls on several threads draw from one pool.
            DefaultHttpClient httpClient = new DefaultHttpClient(connManager, params);
            String proxyHost = android.net.Proxy.getDefaultHost();
            // The device's default proxy, when one is set, becomes the route for this client only.
            if (!StringUtils.isEmpty(proxyHost)) {
                HttpHost proxy = new HttpHost(proxyHost,
                        android.net.Proxy.getDefaultPort());
                LoggingComponent
                        .getLogger()
                        .info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort()
                                        + "]");
                httpClient.getParams().setParameter("http.route.default-proxy", proxy);
            }
            HttpGet get = new HttpGet(url);
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            LoggingComponent.getLogger().debug(
                    getClass().getSimpleName() + " Executing http get [" + url + "]");
            // Asks for RSS, RDF or Atom content.
            get.addHeader("Accept",
                    "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = httpClient.execute(get);
            int code = response.getStatusLine().getStatusCode();
            LoggingComponent.getLogger().debug("Got http response [" + code + "]");
            // For example, a 200 with Content-Length 1000 gives status 16777217, length 1000 and
            // the open stream; a 404 gives 268435457; any other code, such as 500, gives
            // 268435712.
            if (code == HttpStatus.SC_OK) {
                long size = response.getEntity().getContentLength();
                // An unknown length (-1) always passes, and download then enforces maxSize as
                // bytes arrive. When the response is too large no stream is set, so nothing is
                // read, and the request is aborted below.
                if (size > getMaxSize()) {
                    result.status = 268439568;
                } else {
                    result.status = 16777217;
                    result.length = size;
                    result.stream = response.getEntity().getContent();
                }
            } else if (code == HttpStatus.SC_NOT_FOUND) {
                result.status = 268435457;
            } else {
                result.status = 268435712;
            }
            // A response handed back without its stream is aborted, so its pooled connection is
            // freed for the next request.
            if (result.stream == null) {
                get.abort();
            }
        } catch (OutOfMemoryError ex) {
            // A response too big for memory becomes 268435472, which FallbackDownloader does not
            // retry.
            result.status = 268435472;
            ErrorReporter.logMessage("Out of memory loading image from " + url, ex);
        } catch (MalformedURLException ex) {
            ErrorReporter.logMessage("Invalid URL " + url, ex);
            result.status = 268439553;
        } catch (ConnectTimeoutException ex) {
            ErrorReporter.logMessage("Connection timeout " + url, ex);
            // ConnectTimeoutException is an IOException, so its catch must come before the general
            // one.
            result.status = 268439552;
        } catch (FileNotFoundException ex) {
            ErrorReporter.logMessage("Resource not found " + url, ex);
            result.status = 268435457;
        } catch (IOException ex) {
            ErrorReporter.logMessage("Connection failure " + url, ex);
            result.status = 268435473;
        }
        return result;
    }
}
