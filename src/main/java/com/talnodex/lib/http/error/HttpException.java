package com.talnodex.lib.http.error;

/**
 * A request that failed before the server's answer could be read: the HTTP status (0 when no
 * answer came) and the failure text.
 */
public class HttpException extends Exception {

    private final int statusCode;

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
