package com.talnodex.data.cache;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last data each request (url and parameters) answered, for as long as the app runs,
 * so a screen can show it again without asking the server.
 */
public class ResponseCache<T> {

    private static final Map<String, Object> RESPONSES = new HashMap<String, Object>();

    private static String key(String url, RequestParams params) {
        return url + "?" + params;
    }

    public void save(String url, RequestParams params, T data) {
        synchronized (RESPONSES) {
            RESPONSES.put(key(url, params), data);
        }
    }

    @SuppressWarnings("unchecked")
    public T load(String url, RequestParams params) {
        synchronized (RESPONSES) {
            return (T) RESPONSES.get(key(url, params));
        }
    }
}
