/*
 * Runs HttpClient against a local JDK HttpServer on a port chosen at bind time, started before
 * each test and stopped after it. The handler echoes the request method in the body, so the tests
 * see both the status and which method HttpClient actually sent. It answers 200 for /config, 404
 * for other paths, and 500 with no body for /broken. The second argument of HttpRequest picks the
 * method.
 */
package com.qb.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/config");
            // This path is checked before any body is built. A length of -1 sends no body, and
            // closing ends the exchange.
            if (exchange.getRequestURI().getPath().equals("/broken")) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            byte[] body = ((found ? "config for " : "no ") + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            // HEAD responses carry no body, so the length is sent as -1 and nothing is written.
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(found ? 200 : 404, head ? -1 : body.length);
            // Closing the response stream completes the exchange, even when nothing was written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    /**
     * Reads the whole body as UTF-8 and closes the stream. It needs getBody to be non-null.
     */
    private static String read(HttpResponse response) throws Exception {
        try (InputStream in = response.getBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void getReadsBodyAndErrorBody() throws Exception {
        // Method code 0 sends GET, as the echoed body shows.
        HttpResponse ok = HttpClient.execute(new HttpRequest(base + "/config", 0));
        assertEquals(200, ok.getCode());
        assertEquals("config for GET", read(ok));

        // For a 404, the error body is still returned through getBody.
        HttpResponse missing = HttpClient.execute(new HttpRequest(base + "/none", 0));
        assertEquals(404, missing.getCode());
        assertEquals("no GET", read(missing));

        // An error status with no body reads as empty.
        HttpResponse broken = HttpClient.execute(new HttpRequest(base + "/broken", 0));
        assertEquals(500, broken.getCode());
        assertEquals("", read(broken));
    }

    @Test
    public void postWithoutBody() throws Exception {
        // Code 1 sends a POST with no body, and the server still answers 200.
        assertEquals("config for POST", read(HttpClient.execute(new HttpRequest(base + "/config", 1))));
    }

    @Test
    public void headHasNoBodyAndBodylessDefaultIsGet() throws Exception {
        // Code 4 sends HEAD, and getBody is null, not an empty stream.
        HttpResponse head = HttpClient.execute(new HttpRequest(base + "/config", 4));
        assertEquals(200, head.getCode());
        assertNull(head.getBody());

        // An unrecognised code such as -1, with no body, falls back to GET.
        HttpResponse byDefault = HttpClient.execute(new HttpRequest(base + "/config", -1));
        assertEquals("config for GET", read(byDefault));
    }
}
