/*
 * Wraps an org.json array so that parse and read failures come out as the checked JsonException,
 * and hands out its elements as JsonObjectWrappers.
 */
package com.talnodex.util.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array whose failing reads throw the checked JsonException.
 */
public class JsonArrayWrapper {

    private final JSONArray array;

    public JsonArrayWrapper(String json) throws JsonException {
        try {
            array = new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException("not a JSON array: " + json, e);
        }
    }

    public JSONArray getJsonArray() {
        return array;
    }

    public int length() {
        return array.length();
    }

    public JsonObjectWrapper getJsonObject(int index) throws JsonException {
        try {
            // Fails for an index outside 0 to length-1, or for an element that is not an object.
            return new JsonObjectWrapper(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException("no object at " + index, e);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
