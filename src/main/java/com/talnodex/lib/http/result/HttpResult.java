package com.talnodex.lib.http.result;

import com.talnodex.lib.http.handler.HttpResponse;

import java.net.HttpURLConnection;

/**
 * What a blocking call brought back: the HTTP status, the raw body (or the failure text) and the
 * parsed envelope. The envelope is null when the call failed or the body was not the envelope.
 */
public class HttpResult<T> {

    /** The HTTP status; 0 when no answer came. */
    public int code;
    /** The body of the answer, or the failure's message. */
    public String rawResponse;
    /** The same text as rawResponse, under the name some callers read. */
    public String rawBody;
    public HttpResponse<T> response;
    /** The same envelope as response, under the name some callers read. */
    public HttpResponse<T> result;

    /** True when the server answered with HTTP 200. */
    public boolean isSuccess() {
        return HttpURLConnection.HTTP_OK == code;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public boolean isOk() {
        return isSuccess();
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
        this.rawBody = rawResponse;
    }

    public void setResponse(HttpResponse<T> response) {
        this.response = response;
        this.result = response;
    }
}
