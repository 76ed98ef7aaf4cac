/*
 * Holds one header name and value, both null until their setters are called; no getters are
 * provided.
 */
package com.qihoo.qplayer.source;

public class HttpHeaders {

    private String headerName;

    private String headerValue;

    public HttpHeaders() {

    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }
}
