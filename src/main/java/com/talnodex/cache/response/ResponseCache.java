package com.talnodex.cache.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.GsonHolder;

import java.lang.reflect.Type;

/**
 * Keeps the last data a call brought back, by the call's url and parameters, so a screen can show
 * it when the network can't be reached. The data is kept as JSON in the application's
 * preferences file "response_cache".
 */
public class ResponseCache<T> {

    static final String STORE = "response_cache";

    private static SharedPreferences store() {
        return SOSApplication.getAppContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static String key(String url, RequestParams params) {
        return url + "?" + (params == null ? "" : params.toString());
    }

    public void put(String url, RequestParams params, T data) {
        store().edit().putString(key(url, params), GsonHolder.getGson().toJson(data)).apply();
    }

    public void save(String url, RequestParams params, T data) {
        put(url, params, data);
    }

    /** The data kept for the call, read as the given type, or null when none is kept. */
    public T load(String url, RequestParams params, Type type) {
        String json = store().getString(key(url, params), null);
        return json == null ? null : GsonHolder.getGson().<T>fromJson(json, type);
    }

    /** Forgets every kept answer. */
    public static void clear() {
        store().edit().clear().apply();
    }
}
