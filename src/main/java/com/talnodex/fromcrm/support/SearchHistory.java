/*
 * Stores search word lists per key as JSON strings in shared preferences, with the most recent
 * word first.
 */
package com.talnodex.fromcrm.support;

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
		String history = prefs.getString(key, "");
		List<String> searchRecords = gson.fromJson(history, new TypeToken<List<String>>() {}.getType());
		// Gson yields null when nothing or an empty string is stored, so callers always get a
		// mutable list.
		if (searchRecords == null) {
			searchRecords = new ArrayList<>();
		}
		return searchRecords;
	}

	public static void addHistory(String key, String word) {
		List<String> searchRecords = getHistory(key);
		// Removing the word first keeps each word only once: history [a, b] plus b becomes [b, a].
		searchRecords.remove(word);
		searchRecords.add(0, word);
		prefs.edit().putString(key, gson.toJson(searchRecords)).apply();
	}

	public static void clearHistory(String key) {
		// Overwrites the key with an empty string, which getHistory reads back as an empty list.
		prefs.edit().putString(key, "").apply();
	}
}
