/*
 * Sends an HttpRequest over HttpURLConnection. It opens a connection with the request's timeout
 * for both connect and read and caching off, applies non-empty headers, sets the method and writes
 * any body, then reads the status. If the response may carry a body, the returned stream
 * disconnects when closed; otherwise the connection is dropped at once. After the connection is
 * open, any exception yields null, while URL or open errors propagate as IOException.
 */
package com.qb.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpClient {

    public static HttpResponse execute(HttpRequest request) throws IOException {
        int responseCode;
        HttpURLConnection connection;
        String url = request.getUrl();
        // The copy lets the loop iterate over a snapshot of the caller's map.
        HashMap<String, String> headers = new HashMap<>(request.getHeaders());
        connection = openConfiguredConnection(new URL(url), request);
        boolean keepConnectionOpen = false;
        try {
            for (String headerName : headers.keySet()) {
                String headerValue = headers.get(headerName);
                // isEmpty is true for null too, so null names and values are skipped as well.
                if (TextUtils.isEmpty(headerName) || TextUtils.isEmpty(headerValue)) {
                    continue;
                }

                connection.setRequestProperty(headerName, headerValue);
            }
            // Headers are set first so that a caller-supplied Content-Type is seen by writeBody.
            setMethod(connection, request);

            // This call sends the request, so the method and body must already be set.
            responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            if (hasResponseBody(request.getMethod(), responseCode)) {
                // Ownership of the connection passes to the returned stream; the caller must close
                // the body to disconnect.
                keepConnectionOpen = true;
                return new HttpResponse(responseCode, connection.getContentLength(), wrapStream(connection));
            } else {
                return new HttpResponse(responseCode);
            }
        } catch (Exception e) {
            // This includes the IOException for a -1 code; finally still disconnects.
            return null;
        } finally {
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }

    protected static OutputStream openOutputStream(HttpURLConnection connection, int contentLength) throws IOException {
        return connection.getOutputStream();
    }

    protected static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the global follow-redirects default onto this connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    private static HttpURLConnection openConfiguredConnection(URL url, HttpRequest request) throws IOException {
        HttpURLConnection connection = openConnection(url);
        int timeoutMs = request.getTimeout();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        return connection;
    }

    private static void writeRequestBody(HttpURLConnection connection, HttpRequest request) throws IOException {
        byte[] body = request.getBody();
        if (body != null) {
            writeBody(connection, request, body);
        }
    }

    private static void writeBody(HttpURLConnection connection, HttpRequest request, byte[] body) throws IOException {
        connection.setDoOutput(true);
        // Defaults to application/json unless the caller's headers already set a type.
        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type", "application/json");
        }
        DataOutputStream out = new DataOutputStream(openOutputStream(connection, body.length));
        out.write(body);
        out.close();
    }

    // method 4 is HEAD
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        // HEAD never has a body, and neither do 1xx, 204 or 304. For example, 200 and 404 keep the
        // stream open, while 204 disconnects.
        return requestMethod != 4 && !(100 <= responseCode &&
                responseCode < 200) && responseCode != HttpURLConnection.HTTP_NO_CONTENT &&
                responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    protected static InputStream wrapStream(final HttpURLConnection connection) {
        return new DisconnectingInputStream(connection);
    }

    // -1: POST only when a body exists, 0: GET, 1: POST, 4: HEAD
    static void setMethod(HttpURLConnection connection, HttpRequest request) throws IOException {
        int method = request.getMethod();
        switch(method) {
            // With no body, no method is set, so the connection keeps its default of GET.
            case -1:
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    connection.setRequestMethod("POST");
                    writeBody(connection, request, postBody);
                }
                return;
            case 0:
                connection.setRequestMethod("GET");
                return;
            case 1:
                connection.setRequestMethod("POST");
                writeRequestBody(connection, request);
                return;
            case 4:
                connection.setRequestMethod("HEAD");
                return;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static InputStream getInputOrErrorStream(HttpURLConnection connection) {
        // getInputStream throws for 4xx/5xx; the error stream then supplies the body, and an
        // error without one reads as empty.
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            InputStream error = connection.getErrorStream();
            return error != null ? error : new ByteArrayInputStream(new byte[0]);
        }
    }


    /**
     * The underlying stream is chosen at construction; close releases it and then the connection.
     */
    static class DisconnectingInputStream extends FilterInputStream {
        private final HttpURLConnection connection;

        DisconnectingInputStream(HttpURLConnection connection) {
            super(getInputOrErrorStream(connection));
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            super.close();
            connection.disconnect();
        }
    }

}
