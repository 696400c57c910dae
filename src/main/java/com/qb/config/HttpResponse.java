/*
 * Holds a status code and, for responses with a body, an open stream the caller must close.
 * Responses built from a code alone have a null body.
 */
package com.qb.config;

import java.io.InputStream;

public final class HttpResponse {
    private final int code;
    private final InputStream body;

    public HttpResponse(int statusCode) {
        this(statusCode, -1, null);
    }

    public HttpResponse(int statusCode, int contentLength, InputStream content) {
        this.code = statusCode;
        this.body = content;
    }

    public final InputStream getBody() {
        return this.body;
    }

    public final int getCode() {
        return this.code;
    }
}
