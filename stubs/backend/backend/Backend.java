// Backend stand-in (a local replacement of the app's server, not the real one): the listener.
// It is the HTTP(S) proxy the app's requests reach through the JVM proxy settings, so the app's
// URLs stay as written, and also answers direct requests. In-process: Backend.start(0).useAsProxy();
// standalone: java ... backend.Backend with -Dbackend.port=8080.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One listener on 127.0.0.1 for proxied http (absolute-form request line), https (CONNECT, then
 * TLS with the self-signed *.example key store) and direct requests (origin-form). Paths with
 * "/api/" go to {@link Api} by the part after "api/"; /images/ gets the placeholder PNG; /songs/,
 * /radio/ and /videos/ get a few bytes of silent MPEG audio.
 * Settings: backend.catalogue (default stubs/backend/catalogue.json), backend.tls.keystore
 * (PKCS12, password changeit; default target/tls/server.p12), backend.port (standalone; 8080).
 */
public final class Backend {

    private static final int IDLE_TIMEOUT_MS = 60_000;
    private static final int STREAM_MS = 3_600_000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path cataloguePath;
    private final byte[] placeholder;
    private final byte[] audio = silentMp3(20);
    private final SSLSocketFactory tls;
    private final ServerSocket server;
    private final ExecutorService pool;
    private volatile Catalogue catalogue;
    private volatile Api api;
    private volatile boolean log;

    private Backend(int port) throws IOException {
        cataloguePath = Paths.get(System.getProperty("backend.catalogue", "stubs/backend/catalogue.json"));
        placeholder = Files.readAllBytes(cataloguePath.resolveSibling("placeholder.png"));
        tls = tls(Paths.get(System.getProperty("backend.tls.keystore", "target/tls/server.p12")));
        reset();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool = new ThreadPoolExecutor(0, 64, 30, TimeUnit.SECONDS, new SynchronousQueue<>(), task -> {
            Thread thread = new Thread(task, "backend-connection");
            thread.setDaemon(true);
            return thread;
        });
        Thread acceptor = new Thread(this::acceptLoop, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Loads the catalogue and listens on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in could not start", e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Sends this JVM's http and https through the stand-in; nothing bypasses it. */
    public void useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Reloads the catalogue and forgets all state (users, likes, favourites, playlists, ...). */
    public void reset() {
        try {
            catalogue = Catalogue.load(cataloguePath);
            api = new Api(catalogue);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the catalogue " + cataloguePath.toAbsolutePath(), e);
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The ids of the users the app registered (add_user). */
    public Set<String> users() {
        return api.users();
    }

    /** Every song and radio stream URL of the catalogue with its duration in ms. */
    public Map<String, Integer> mediaDurations() {
        Map<String, Integer> durations = new LinkedHashMap<>();
        for (JsonObject song : catalogue.list("songs")) {
            durations.put(Catalogue.str(song, "song_url"), Catalogue.millis(Catalogue.str(song, "song_time")));
        }
        for (JsonObject station : catalogue.list("radio")) {
            durations.put(Catalogue.str(station, "link"), STREAM_MS);
        }
        durations.put(catalogue.value("onair"), STREAM_MS);
        return durations;
    }

    /** Standalone: listens on backend.port (default 8080) until killed. */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        backend.log = true;
        System.out.println("Backend stand-in listening on 127.0.0.1:" + backend.port()
                + " (proxy for http and https, or direct: http://127.0.0.1:" + backend.port() + "/api/genres)");
        System.out.println("  catalogue " + backend.cataloguePath.toAbsolutePath()
                + (backend.tls == null ? "; no TLS key store, so https (CONNECT) is refused" : "; TLS on"));
        Thread.currentThread().join();
    }

    // ---- connections --------------------------------------------------------------------------

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                try {
                    pool.execute(() -> serve(socket));
                } catch (RejectedExecutionException e) {
                    socket.close();
                }
            } catch (IOException e) {
                // closed by stop(), or one failed accept
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            plain.setSoTimeout(IDLE_TIMEOUT_MS);
            InputStream in = new BufferedInputStream(plain.getInputStream());
            OutputStream out = plain.getOutputStream();
            Request first = Request.read(in, out);
            if (first != null && first.method.equals("CONNECT")) {
                if (tls == null) {
                    respond(out, 502, "text/plain", "No TLS key store".getBytes(StandardCharsets.UTF_8), true, false);
                    return;
                }
                // Read before the answer, so that only what the buffer already holds counts: once
                // answered, the client's handshake may already be waiting on the socket.
                byte[] early = in.readNBytes(in.available());
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket secure = (SSLSocket) (early.length == 0
                        ? tls.createSocket(plain, first.target.split(":")[0], plain.getPort(), true)
                        : tls.createSocket(plain, new ByteArrayInputStream(early), true));
                secure.setUseClientMode(false);
                secure.startHandshake();
                exchange(new BufferedInputStream(secure.getInputStream()), secure.getOutputStream(), null, "https://" + first.target);
            } else {
                exchange(in, out, first, "");
            }
        } catch (IOException e) {
            // client went away, idle timeout, or a failed handshake: drop the connection
        }
    }

    /** Answers requests on one connection until it closes or asks to. */
    private void exchange(InputStream in, OutputStream out, Request request, String tunnel) throws IOException {
        if (request == null) {
            request = Request.read(in, out);
        }
        while (request != null) {
            handle(request, out, tunnel);
            if (request.close) {
                return;
            }
            request = Request.read(in, out);
        }
    }

    private void handle(Request request, OutputStream out, String tunnel) throws IOException {
        String path = request.path;
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        int apiAt = path.indexOf("/api/");
        if (apiAt >= 0) {
            String route = path.substring(apiAt + 5).replaceAll("/+$", "");
            JsonObject answer;
            try {
                answer = api.call(route, request.json());
                if (answer == null) {
                    code = 404;
                    answer = Api.fail("Unknown endpoint: " + route);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                answer = Api.fail("Server error: " + e);
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/")) {
            type = "image/png";
            body = placeholder;
        } else if (path.startsWith("/songs/") || path.startsWith("/radio/")) {
            type = "audio/mpeg";
            body = audio;
        } else if (path.startsWith("/videos/")) {
            type = "video/mp4";
            body = audio;
        } else {
            code = 404;
            body = GSON.toJson(Api.fail("Not found: " + path)).getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println(request.method + " " + tunnel + request.target + " -> " + code
                    + (type.startsWith("application/json") ? " " + new String(body, StandardCharsets.UTF_8) : " " + type));
        }
        respond(out, code, type, body, request.close, request.method.equals("HEAD"));
    }

    private static void respond(OutputStream out, int code, String type, byte[] body, boolean close, boolean head)
            throws IOException {
        String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : code == 500 ? "Internal Server Error" : "Bad Gateway";
        String status = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(status.getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }

    // ---- setup helpers ------------------------------------------------------------------------

    /** A server-side TLS socket factory from the PKCS12 key store, or null if there is none. */
    private static SSLSocketFactory tls(Path keyStore) {
        if (!Files.isRegularFile(keyStore)) {
            System.err.println("backend stand-in: no TLS key store at " + keyStore.toAbsolutePath() + "; https is off");
            return null;
        }
        try (InputStream in = Files.newInputStream(keyStore)) {
            char[] password = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            // the default provider's: under Robolectric that is Conscrypt (the JDK's own TLS
            // cannot initialise there), on a plain JVM the JDK's
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the TLS key store " + keyStore.toAbsolutePath(), e);
        }
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each). */
    private static byte[] silentMp3(int frames) {
        byte[] data = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            data[i * 417] = (byte) 0xFF;
            data[i * 417 + 1] = (byte) 0xFB;
            data[i * 417 + 2] = (byte) 0x90;
            data[i * 417 + 3] = (byte) 0x64;
        }
        return data;
    }

    // ---- one HTTP request ---------------------------------------------------------------------

    private static final class Request {
        final String method;
        final String target;
        final String path;
        final String query;
        final Map<String, String> headers;
        final byte[] body;
        final boolean close;

        private Request(String method, String target, Map<String, String> headers, byte[] body, boolean close) {
            this.method = method;
            this.target = target;
            this.headers = headers;
            this.body = body;
            this.close = close;
            String pathAndQuery = target;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URI uri = URI.create(target);
                pathAndQuery = (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            }
            int q = pathAndQuery.indexOf('?');
            this.path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
            this.query = q < 0 ? "" : pathAndQuery.substring(q + 1);
        }

        /** The next request on the connection, or null at its end. */
        static Request read(InputStream in, OutputStream out) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in); // tolerate stray CRLF between requests
            }
            if (line == null) {
                return null;
            }
            String[] parts = line.split(" ");
            if (parts.length < 3) {
                throw new IOException("bad request line: " + line);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
                body = readChunked(in);
            } else if (headers.containsKey("content-length")) {
                body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
            } else {
                body = new byte[0];
            }
            String connection = (headers.getOrDefault("connection", "") + "," + headers.getOrDefault("proxy-connection", ""))
                    .toLowerCase(Locale.ROOT);
            boolean close = connection.contains("close") || (parts[2].equals("HTTP/1.0") && !connection.contains("keep-alive"));
            return new Request(parts[0].toUpperCase(Locale.ROOT), parts[1], headers, body, close);
        }

        /** The body as a JSON object ({} when empty or not an object), plus any query parameters. */
        JsonObject json() {
            JsonObject json = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    JsonElement parsed = new JsonParser().parse(text);
                    if (parsed.isJsonObject()) {
                        json = parsed.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    // not JSON: treated as an empty body
                }
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && !json.has(pair.substring(0, eq))) {
                    json.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return json;
        }

        private static byte[] readChunked(InputStream in) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    throw new IOException("chunked body cut short");
                }
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                        // trailers are ignored
                    }
                    return body.toByteArray();
                }
                body.write(in.readNBytes(size));
                readLine(in); // the CRLF after the chunk
            }
        }

        /** One line without its CRLF (ISO-8859-1), or null at the end of the stream. */
        private static String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    int end = line.length();
                    return end > 0 && line.charAt(end - 1) == '\r' ? line.substring(0, end - 1) : line.toString();
                }
                line.append((char) c);
            }
            return line.length() == 0 ? null : line.toString();
        }
    }
}
