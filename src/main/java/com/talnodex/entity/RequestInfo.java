package com.talnodex.entity;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a request sent, kept with its answer: the request's text parameters as a JSON object.
 */
public class RequestInfo {

    /**
     * The text parameters ("key=value" pairs joined by "&") as a JSON object string; "{}" for none.
     */
    public static String requestParamsToJson(RequestParams params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            String text = params.toString();
            for (String pair : text.split("&")) {
                int separator = pair.indexOf('=');
                if (separator <= 0) {
                    continue;
                }
                try {
                    json.put(pair.substring(0, separator), pair.substring(separator + 1));
                } catch (JSONException e) {
                    // a key JSON can't hold is left out
                }
            }
        }
        return json.toString();
    }
}
