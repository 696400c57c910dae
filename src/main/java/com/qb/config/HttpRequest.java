/*
 * Carries a URL, a numeric method code and a fixed 2500 ms timeout, plus headers added through
 * addHeader. getHeaders returns the live map.
 */
package com.qb.config;

import java.util.HashMap;

public class HttpRequest {
    private final String url;
    private final int method;
    private final int timeoutMs;
    private HashMap<String, String> headers = new HashMap<>();
    private String body;

    public HttpRequest(String url, int method){
        this.url = url;
        this.method = method;
        this.timeoutMs = 2500;
    }

    public void addHeader(String headerName, String headerValue) {
        headers.put(headerName, headerValue);
    }

    public final byte[] getBody() {
        // Encodes with the platform default charset, giving a new array on each call; null means
        // no request body.
        return body == null ? null : body.getBytes();
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public int getMethod() {
        return method;
    }

    public final int getTimeout() {
        return timeoutMs;
    }

    public String getUrl() {
        return url;
    }
}
