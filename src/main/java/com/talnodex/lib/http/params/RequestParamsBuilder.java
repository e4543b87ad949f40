package com.talnodex.lib.http.params;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;
import com.talnodex.lib.common.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.List;

/**
 * Collects a call's parameters in jsonParams and builds the form the server reads: one field,
 * "userStr", holding jsonParams as JSON text. Values keep their JSON kind: strings, numbers and
 * booleans as such; beans, lists and maps as nested JSON (written with Gson); org.json and Gson
 * JSON values as they are.
 */
public class RequestParamsBuilder {

    /** The form field that carries the JSON parameters. */
    public static final String DEFAULT_KEY = "userStr";

    /** The parameters collected so far; build() sends this object. */
    public JSONObject jsonParams = new JSONObject();

    public RequestParamsBuilder() {
    }

    public static RequestParamsBuilder create() {
        return new RequestParamsBuilder();
    }

    public static RequestParamsBuilder builder() {
        return create();
    }

    public static RequestParamsBuilder obtain() {
        return create();
    }

    public static RequestParamsBuilder newBuilder() {
        return create();
    }

    public static RequestParamsBuilder getInstance() {
        return create();
    }

    public static RequestParamsBuilder newInstance() {
        return create();
    }

    public RequestParamsBuilder put(String key, Object value) {
        try {
            jsonParams.put(key, toJsonValue(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON value: " + key + "=" + value, e);
        }
        return this;
    }

    public RequestParamsBuilder add(String key, Object value) {
        return put(key, value);
    }

    /** Puts the list as a JSON array. */
    public RequestParamsBuilder putList(String key, List<?> values) {
        return put(key, values);
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        String json = value instanceof JsonElement ? value.toString() : GsonHolder.getGson().toJson(value);
        return new JSONTokener(json).nextValue();
    }

    /** The form with jsonParams as JSON under "userStr". */
    public RequestParams build() {
        return buildJsonParams(DEFAULT_KEY);
    }

    /** The form with jsonParams as JSON under the given field. */
    public RequestParams buildJsonParams(String key) {
        return buildWith(key, jsonParams.toString());
    }

    /** The form with the given text, already JSON, under the given field. */
    public RequestParams buildWith(String key, String json) {
        RequestParams requestParams = new RequestParams();
        requestParams.put(key, json);
        return requestParams;
    }

    public RequestParams putString(String key, String value) {
        return buildWith(key, value);
    }
}
