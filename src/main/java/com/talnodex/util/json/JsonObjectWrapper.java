/*
 * Wraps an org.json object so that failing parses, reads and writes throw the checked
 * JsonException instead of the library's exception. put returns the wrapper so that calls can be
 * chained, and it unwraps nested wrappers before storing them.
 */
package com.talnodex.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose failing reads and writes throw the checked JsonException.
 */
public class JsonObjectWrapper {

    private final JSONObject object;

    public JsonObjectWrapper() {
        object = new JSONObject();
    }

    public JsonObjectWrapper(String json) throws JsonException {
        try {
            object = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            // A NullPointerException met while parsing becomes a JsonException as well.
            throw new JsonException("not a JSON object: " + json, e);
        }
    }

    public JsonObjectWrapper(JSONObject object) {
        // Keeps the given object itself, so puts through this wrapper change that same object.
        this.object = object;
    }

    public JSONObject getJsonObject() {
        return object;
    }

    public boolean has(String name) {
        return object.has(name);
    }

    public Object get(String name) throws JsonException {
        try {
            return object.get(name);
        } catch (JSONException e) {
            throw new JsonException("no value for " + name, e);
        }
    }

    public String getString(String name) throws JsonException {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw new JsonException("no string for " + name, e);
        }
    }

    public String optString(String name) {
        // Never throws: a missing name gives org.json's fallback value instead of an error.
        return object.optString(name);
    }

    /** Puts the value; a wrapper is put as the JSON it wraps. */
    public JsonObjectWrapper put(String name, Object value) throws JsonException {
        try {
            // Unwrapping stores the org.json object or array itself, so it is written out as
            // nested JSON.
            if (value instanceof JsonObjectWrapper) {
                value = ((JsonObjectWrapper) value).object;
            } else if (value instanceof JsonArrayWrapper) {
                value = ((JsonArrayWrapper) value).getJsonArray();
            }
            object.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonException("can't put " + name, e);
        }
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
