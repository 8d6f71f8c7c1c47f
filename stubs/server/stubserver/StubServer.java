/*
 * Stand-in for the app's network peers: the feed publisher (RSS, images, audio, video) and the
 * app's own host (live config and session logging). A small HTTP server on loopback that serves
 * the sample files under stubs/data and answers the host's two calls from their request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private final HttpServer server;
    private final File dataDir;
    private final File configFile;
    private final String sessionPath;
    private final String configPath;
    private final Map<String, byte[]> overrides = new ConcurrentHashMap<String, byte[]>();
    /** Query strings of the session calls received, oldest first. */
    public final List<String> sessionCalls = new CopyOnWriteArrayList<String>();
    /** Build ids asked for by the live config calls received. */
    public final List<String> configCalls = new CopyOnWriteArrayList<String>();
    /** Paths whose answer waits while their lock is held, as a slow publisher's would. */
    public final Map<String, ReentrantLock> held = new ConcurrentHashMap<String, ReentrantLock>();
    /** The status the session call answers with. */
    public volatile int sessionStatus = 200;

    /**
     * @param projectDir the project's folder: stubs/data is served, assets/app.conf gives the
     *        host's paths and assets/config.json, whose host names the port, is the live config
     */
    public StubServer(File projectDir) throws IOException {
        this.dataDir = new File(projectDir, "stubs/data");
        File assets = new File(projectDir, "src/main/assets");
        this.configFile = new File(assets, "config.json");
        Properties settings = new Properties();
        InputStream in = new FileInputStream(new File(assets, "app.conf"));
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        this.sessionPath = settings.getProperty("session.url.root");
        this.configPath = URI.create(settings.getProperty("config.url.root")).getPath();
        Matcher host = Pattern.compile("\"cyvotia_host\"\\s*:\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(configFile.toPath()), "UTF-8"));
        host.find();
        int port = URI.create(host.group(1)).getPort();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves body at path instead of the file under stubs/data, as a publisher's change would. */
    public void put(String path, byte[] body) {
        overrides.put(path, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        ReentrantLock hold = held.get(path);
        if (hold != null) {
            hold.lock();
            hold.unlock();
        }
        if (path.equals(sessionPath)) {
            sessionCalls.add(query);
            answer(exchange, sessionStatus, new byte[0], "text/plain");
        } else if (path.equals(configPath) && query.startsWith("build=")) {
            configCalls.add(query.substring("build=".length()));
            answer(exchange, 200, Files.readAllBytes(configFile.toPath()), "application/json");
        } else if (overrides.containsKey(path)) {
            answer(exchange, 200, overrides.get(path), contentType(path));
        } else {
            File file = new File(dataDir, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                answer(exchange, 200, Files.readAllBytes(file.toPath()), contentType(path));
            } else {
                answer(exchange, 404, "Not Found".getBytes("UTF-8"), "text/plain");
            }
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String path) {
        if (path.endsWith(".xml")) return "application/rss+xml";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".wav")) return "audio/x-wav";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
