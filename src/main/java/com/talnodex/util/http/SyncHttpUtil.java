package com.talnodex.util.http;

import com.talnodex.application.SOSApplication;

import java.io.IOException;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Blocking GET of a url whose query already holds the parameters, for code off the main thread.
 */
public class SyncHttpUtil {

    /**
     * The body of the answer.
     *
     * @param tag not used; calls pass null
     * @throws IOException when no answer came or the server answered with an error status
     */
    public static String get(Object tag, String url) throws IOException {
        final String[] body = new String[1];
        final String[] failure = new String[1];
        SOSApplication.getInstance().getSyncHttpClient().get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failure[0] = "GET " + statusCode + ": " + (throwable != null ? throwable.getMessage() : responseString);
            }
        });
        if (body[0] == null) {
            throw new IOException(failure[0] != null ? failure[0] : "no answer");
        }
        return body[0];
    }
}
