/*
 * Gson and Serializable model for one named configuration list, holding a switch value and its
 * ConfigItem entries; it is filled from JSON by the settings cache, and hasValueKey looks up
 * entries by key.
 */
package com.talnodex.hqcrm.settings.cache.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigGroup implements Serializable {
    private String name;
    /**
     * "switch" is a Java keyword, so the field is named openclose while the JSON key stays
     * "switch".
     */
    @SerializedName(value = "switch")
    private String openclose;
    private List<ConfigItem> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenclose() {
        return openclose;
    }

    public void setOpenclose(String openclose) {
        this.openclose = openclose;
    }

    public List<ConfigItem> getValues() {
        return values;
    }

    public void setValues(List<ConfigItem> values) {
        this.values = values;
    }

    /**
     * Returns false for null or empty input or when there are no values; otherwise it does a
     * linear, case-sensitive comparison against each item's key.
     */
    public boolean hasValueKey(String value){
        if(TextUtils.isEmpty(value)){
            return false;
        }
        if(values != null && values.size() > 0){
            for(ConfigItem item : values){
                if(value.equals(item.getKey())){
                    return true;
                }
            }
        }
        return false;
    }
}
