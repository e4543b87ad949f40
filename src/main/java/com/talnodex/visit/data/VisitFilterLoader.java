package com.talnodex.visit.data;

import com.talnodex.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved schedule filters of a screen (usedIn: 1 the schedule tab), kept on the device: each
 * filter has a "code", a "name" and the "range" of people it shows, as [{"code", "name"}]. One of
 * them may be the chosen one, which the screen applies when nothing else is picked.
 */
public class VisitFilterLoader {

    private static final String KEY_FILTERS = "agenda_filters_";
    private static final String KEY_SELECTED = "agenda_filter_selected_";

    public static JSONArray loadFilters(int usedIn) {
        try {
            return new JSONArray(PreferenceUtil.getString(KEY_FILTERS + usedIn, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void saveFilters(int usedIn, JSONArray filters) {
        PreferenceUtil.putString(KEY_FILTERS + usedIn, filters.toString());
    }

    /** The chosen filter, or null when none is chosen or it was deleted. */
    public static JSONObject loadSavedFilter(int usedIn) {
        int selected = PreferenceUtil.getInt(KEY_SELECTED + usedIn, -1);
        JSONArray filters = loadFilters(usedIn);
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            if (filter != null && filter.optInt("code", -2) == selected) {
                return filter;
            }
        }
        return null;
    }

    public static void saveSelected(int usedIn, int code) {
        PreferenceUtil.putInt(KEY_SELECTED + usedIn, code);
    }

    /** The codes of the people in the filter's range. */
    public static List<String> parseCodes(JSONObject filter) {
        List<String> codes = new ArrayList<String>();
        JSONArray range = filter.optJSONArray("range");
        if (range != null) {
            for (int i = 0; i < range.length(); i++) {
                JSONObject person = range.optJSONObject(i);
                if (person != null && person.has("code")) {
                    codes.add(person.optString("code"));
                }
            }
        }
        return codes;
    }
}
