/*
 * Checks the status codes of the HTTP, URL and fallback downloaders against a local server at port
 * 18080 that serves the files under stubs/data. Each test gets a started HttpDownloader, a
 * UrlDownloader and an address on a port where nothing listens. The config is started before the
 * HTTP downloader and stopped after it. Checks that could hang run on another thread under a time
 * limit, so a hang fails the test instead of stalling the run.
 */
package com.cyvotia.app150662.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app150662.AppTestSupport;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.task.MessageCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status codes of the feed downloaders (download/*), as FeedComponent pairs them. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest extends AppTestSupport {

    private static final int LOADED = 0x01000001, NOT_FOUND = 0x10000001, CONNECTION_FAILURE = 0x10000011,
            TOO_LARGE = 0x10001010, TIMEOUT = 0x10001000;
    private static final String NEWS = "http://127.0.0.1:18080/feeds/news.xml";
    private static final String MISSING = "http://127.0.0.1:18080/feeds/missing.xml";

    private Context context;
    private HttpDownloader http;
    private UrlDownloader url;
    private String down;

    @Before
    public void startDownloaders() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // HttpDownloader reads its timeouts from the settings
        SystemManager.getInstance().getConfig().start(context);
        http = new HttpDownloader(context);
        http.start(context);
        url = new UrlDownloader(context);
        // Port 0 takes a free port, and closing the socket straight away leaves nothing listening
        // there, so requests to down fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + socket.getLocalPort() + "/feeds/news.xml";
        }
    }

    @After
    public void stopDownloaders() throws Exception {
        // Stopped in the reverse order of starting.
        http.stop(context);
        SystemManager.getInstance().getConfig().stop(context);
    }

    @Test
    public void httpDownloaderStatusCodes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole file reaches out, byte for byte.
        assertEquals(LOADED, http.download(NEWS, out, null));
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/feeds/news.xml").toPath()), out.toByteArray());

        assertEquals(NOT_FOUND, http.open(MISSING, null).status);
        assertEquals(CONNECTION_FAILURE, http.open(down, null).status);

        // a declared length past the limit is refused before anything is read
        http.setMaxSize(1000);
        // news.xml is larger than the 1000-byte limit, so open answers TOO_LARGE with no stream to
        // read.
        DownloadResult tooLarge = http.open(NEWS, null);
        assertEquals(TOO_LARGE, tooLarge.status);
        assertNull(tooLarge.stream);
    }

    @Test
    public void httpDownloaderFreesTheConnectionOfEachResponseItRefuses() throws Exception {
        // the pool keeps two connections to a host: were refused responses to keep theirs, the third
        // request would wait for one until it timed out
        http.setMaxSize(1000);
        // Six requests run on another thread; if connections were held, the third refused request
        // would wait, and the 20-second limit turns that into a failure.
        CompletableFuture.runAsync(() -> {
            for (int i = 0; i < 3; i++) {
                assertEquals(NOT_FOUND, http.open(MISSING, null).status);
                assertEquals(TOO_LARGE, http.open(NEWS, null).status);
            }
        }).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void urlDownloaderTimesOutOnAServerThatNeverAnswers() throws Exception {
        // The socket stays open, so the connection is accepted but nothing is ever sent back; the
        // downloader must give up with TIMEOUT within 40 seconds.
        try (ServerSocket silent = new ServerSocket(0)) {
            String address = "http://127.0.0.1:" + silent.getLocalPort() + "/feeds/news.xml";
            assertEquals(TIMEOUT, CompletableFuture.supplyAsync(() -> url.open(address, null).status).get(40, TimeUnit.SECONDS).intValue());
        }
    }

    @Test
    public void urlDownloaderStatusCodes() throws Exception {
        assertEquals(NOT_FOUND, url.open(MISSING, null).status);
        // download reports the same code that open gives when nothing listens.
        assertEquals(CONNECTION_FAILURE, url.download(down, new ByteArrayOutputStream(), null));

        // without a declared length the limit is enforced while reading: the chunk crossing it is
        // not written
        url.setMaxSize(1000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The limit stops the download with TOO_LARGE, and out holds at most 1000 bytes.
        assertEquals(TOO_LARGE, url.download(NEWS, out, null));
        assertTrue(out.size() <= 1000);
    }

    @Test
    public void fallbackRetriesFailuresButNotTooLarge() throws Exception {
        // Collects each address the secondary is asked for.
        final List<String> retried = new ArrayList<String>();
        // the fallback reads as UrlDownloader does, noting each url it is asked for
        FallbackDownloader downloader = new FallbackDownloader(http, new AbstractDownloader(context) {
            public DownloadResult open(String address, MessageCallback callback) {
                retried.add(address);
                return url.open(address, callback);
            }

            public void start(Context context) {
            }

            public void stop(Context context) {
            }
        });

        assertEquals(CONNECTION_FAILURE, downloader.download(down, new ByteArrayOutputStream(), null));
        assertEquals(NOT_FOUND, downloader.open(MISSING, null).status);
        http.setMaxSize(1000);
        assertEquals(TOO_LARGE, downloader.download(NEWS, new ByteArrayOutputStream(), null));
        // Connection failures and not-found are retried on the secondary and keep their codes,
        // while a too-large answer comes from the primary with no retry, as the list of retried
        // addresses shows.
        assertEquals(List.of(down, MISSING), retried);
    }

    @Test
    public void fallbackLeavesADownloadThatBrokeOffAfterItsFirstBytesToThePrimary() throws Exception {
        // the primary's connection drops after four bytes, which are already in out
        AbstractDownloader dropping = new AbstractDownloader(context) {
            public DownloadResult open(String address, MessageCallback callback) {
                DownloadResult result = new DownloadResult();
                result.status = LOADED;
                // Yields four '<' bytes and then fails the way a dropped connection does.
                result.stream = new InputStream() {
                    int count;

                    public int read() throws IOException {
                        if (count++ < 4) {
                            return '<';
                        }
                        throw new IOException("Connection reset");
                    }
                };
                return result;
            }

            public void start(Context context) {
            }

            public void stop(Context context) {
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fallback returns the failure instead of retrying, and out holds only the four bytes
        // the primary wrote, none from the secondary.
        assertEquals(CONNECTION_FAILURE, new FallbackDownloader(dropping, url).download(NEWS, out, null));
        assertEquals("<<<<", out.toString("UTF-8"));
    }
}
