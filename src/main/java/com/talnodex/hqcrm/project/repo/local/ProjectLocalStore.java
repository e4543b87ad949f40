/*
 * Stores project search history and custom project options in preferences through PreferenceUtil,
 * each as Gson JSON under its own key. History holds at most 20 distinct keys in insertion order
 * and is reread from preferences on every add.
 */
package com.talnodex.hqcrm.project.repo.local;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectLocalStore {

    public List<String> loadSearchHistory() {
        String history = PreferenceUtil.getString("CRMPROJECT_SEARCHHISTORYKEY", "");
        if (TextUtils.isEmpty(history)) {
            return new ArrayList<>();
        }
        // The stored value is a JSON array of strings; the empty string that clearSearchHistory
        // writes maps to a new empty list above.
        return new Gson().fromJson(history, new TypeToken<List<String>>() {
        }.getType());
    }

    public void addSearchHistory(String key) {

        if(TextUtils.isEmpty(key)){
            return;
        }

        List<String> history = loadSearchHistory();
        // A key already present is neither added again nor moved, and nothing is written back.
        if(!history.contains(key)) {
            history.add(key);
            // keep only the 20 most recent entries
            if(history.size()>20){
                // Index 0 is the oldest entry: with 20 stored, a 21st key is appended and the
                // first is dropped, leaving 20.
                history.remove(0);
            }
            PreferenceUtil.putString("CRMPROJECT_SEARCHHISTORYKEY", new Gson().toJson(history));
        }
    }

    public void clearSearchHistory() {
        PreferenceUtil.putString("CRMPROJECT_SEARCHHISTORYKEY", "");
    }


    public void saveOptions(List<CustomOption2> list) {
        // A null list leaves the previously saved options in place.
        if (list != null)
            PreferenceUtil.putString("CRMPROJECT_OPTIONS", new Gson().toJson(list));
    }

    public List<CustomOption2> loadOptions() {
        // Defaults to "[]", so an empty list is returned when nothing has been saved.
        String options = PreferenceUtil.getString("CRMPROJECT_OPTIONS", "[]");
        return new Gson().fromJson(options, new TypeToken<List<CustomOption2>>() {
        }.getType());
    }

}
