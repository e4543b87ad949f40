/*
 * Each type has its own preference key, whose value is a JSON array of strings written and read
 * with Gson.
 */
package com.talnodex.hqcrm.history;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched before, kept per search type in the preferences: the newest first, each
 * keyword once, at most MAX_COUNT of them.
 */
public class SearchKeywordHistory {

    private static final int MAX_COUNT = 10;

    private static final String KEY_PREFIX = "search_history_";

    /**
     * Gives a new list when nothing is stored or the JSON is null, so callers can change the
     * result freely.
     */
    public static List<String> getHistory(String type) {
        String json = PreferenceUtil.getString(KEY_PREFIX + type, null);
        if (json == null) {
            return new ArrayList<String>();
        }
        List<String> keywords = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return keywords == null ? new ArrayList<String>() : keywords;
    }

    public static void addHistory(String type, String keyword) {
        // Blank keywords are skipped, but a kept keyword is stored untrimmed.
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        List<String> keywords = getHistory(type);
        // Removing the keyword before inserting it moves a repeat to the front instead of
        // duplicating it: [a, b, c] plus b gives [b, a, c].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        // Drops the oldest entries from the end until MAX_COUNT remain.
        while (keywords.size() > MAX_COUNT) {
            keywords.remove(keywords.size() - 1);
        }
        PreferenceUtil.putString(KEY_PREFIX + type, new Gson().toJson(keywords));
    }

    public static void clearHistory(String type) {
        PreferenceUtil.remove(KEY_PREFIX + type);
    }
}
