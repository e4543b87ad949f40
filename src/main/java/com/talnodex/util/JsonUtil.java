package com.talnodex.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talnodex.lib.common.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns beans into JSON text and back with the shared Gson.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return GsonHolder.getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonHolder.getGson().fromJson(json, type);
    }

    /** Reads a JSON array of beans; an empty or null text gives an empty list. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<T>();
        }
        List<T> list = GsonHolder.getGson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list != null ? list : new ArrayList<T>();
    }

    /**
     * The text of a speech recognizer's result: {"ws":[{"cw":[{"w":"word"},...]},...]} gives the
     * first candidate word of each segment, joined.
     */
    public static String parseVoiceResult(String json) {
        StringBuilder text = new StringBuilder();
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject() || !root.getAsJsonObject().has("ws")) {
            return "";
        }
        JsonArray segments = root.getAsJsonObject().getAsJsonArray("ws");
        for (JsonElement segment : segments) {
            JsonArray candidates = segment.getAsJsonObject().getAsJsonArray("cw");
            if (candidates != null && candidates.size() > 0) {
                JsonObject first = candidates.get(0).getAsJsonObject();
                if (first.has("w")) {
                    text.append(first.get("w").getAsString());
                }
            }
        }
        return text.toString();
    }
}
