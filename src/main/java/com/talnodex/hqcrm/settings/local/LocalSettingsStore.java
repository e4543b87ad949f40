/*
 * Keeps settings as strings in preferences through PreferenceUtil. Plain settings are stored one
 * entry per key. Switches are stored together as a single JSON object under
 * "hqcrm_entconfigswitchs", which getSwitch reads and putSwitch rewrites whole. parseSwitchList
 * turns a JSON string into a ConfigGroup.
 */
package com.talnodex.hqcrm.settings.local;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;

import java.util.ArrayList;

public class LocalSettingsStore {

    public boolean saveSetting(String stKey, String stValue) {
        PreferenceUtil.putString(stKey,stValue);
        // Always returns true, because the result of the write is not checked.
        return true;
    }

    public String getSetting(String stKey) {
        String value = PreferenceUtil.getString(stKey, "");
        // TextUtils.isEmpty also covers null, so a missing, empty or null value all come back as
        // "".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        
        return value;
    }

    public String getSwitch(String str) {
        String configSwitchs = PreferenceUtil.getString("hqcrm_entconfigswitchs", "");
        String config = "";
        try {
            // If the stored JSON cannot be parsed, the stack trace is printed and "" is returned.
            config =  new JsonObjectWrapper(configSwitchs).optString(str);
        }catch (JsonException e) {
            e.printStackTrace();
        }

        return config;
    }

    public void putSwitch(String str, String config) {
        // The switch object is read, modified and written back, so an existing key is overwritten.
        // If the stored text fails to parse, nothing is saved.
        String configSwitchs = PreferenceUtil.getString("hqcrm_entconfigswitchs", "");
        JsonObjectWrapper cobj;
        try {
            cobj = new JsonObjectWrapper(configSwitchs);
            cobj.put(str, config);
            PreferenceUtil.putString("hqcrm_entconfigswitchs", cobj.toString());
        }catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ConfigGroup parseSwitchList(String stSwitchList) {
        ConfigGroup data;
        try {
            // Empty input and any exception during parsing both yield a ConfigGroup with an empty
            // value list rather than throwing.
            if (TextUtils.isEmpty(stSwitchList)) {
                data = new ConfigGroup();
                data.setValues(new ArrayList(0));
                return data;
            }

            Gson gson = new Gson();
            data = gson.fromJson(stSwitchList, ConfigGroup.class);
            return data;
        } catch (Exception e) {
            data = new ConfigGroup();
            data.setValues(new ArrayList(0));
            return data;
        }
    }
}
