/*
 * Sends GET requests and JSON POST requests with HttpURLConnection and reads the whole reply as
 * UTF-8 text. Both public calls go through open, which sets the timeouts. Both then finish in
 * read, which picks the body stream and disconnects whether the read succeeds or throws. Each call
 * blocks its thread until the body has been read.
 */
package torsavan.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the app's server; each returns the response body as text.
 */
public class WebInterface {

    /**
     * In milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30000;
    private static WebInterface instance;

    public static WebInterface getInstance() {
        if (instance == null) {
            instance = new WebInterface();
        }
        return instance;
    }

    public String doGet(String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        return read(connection);
    }

    public String doPostRequest(String url, String json) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The body must be written and closed before read asks for the response code, which is
        // what sends the request and waits for the reply.
        OutputStream out = connection.getOutputStream();
        try {
            out.write(json.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return read(connection);
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException {
        try {
            // A status of 400 or above reads the error stream instead, so the body of a 404 or 500
            // reply comes back as text rather than as an exception. The status itself is not
            // returned.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // getErrorStream can return null when the server sent no body; in that case the
                // status code becomes the exception message.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so each connection is released after its one
            // request.
            connection.disconnect();
        }
    }
}
