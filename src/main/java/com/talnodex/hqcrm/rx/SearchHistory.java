/*
 * Stores a search keyword history for each preferences key as a JSON string list, with the newest
 * keyword first.
 */
package com.talnodex.hqcrm.rx;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private static SharedPreferences prefs = PreferenceUtil.getPreferences();
    private static Gson gson = GsonHolder.getGson();

    public static List<String> getHistory(String key) {
        List<String> history = gson.fromJson(prefs.getString(key, ""), new TypeToken<List<String>>() {
        }.getType());
        // Gson parses the empty default or a cleared entry to null, so an absent history comes
        // back as a new empty list.
        return history == null ? new ArrayList<String>() : history;
    }


    public static void addHistory(String key, String keyword) {
        List<String> history = getHistory(key);
        // A repeated keyword moves to the front, so each keyword appears once; the list has no
        // length cap.
        history.remove(keyword);
        history.add(0, keyword);
        prefs.edit().putString(key, gson.toJson(history)).apply();
    }

    public static void clearHistory(String key) {
        // An empty string is stored rather than the key being removed, and getHistory reads it
        // back as an empty list.
        prefs.edit().putString(key, "").apply();
    }
}
