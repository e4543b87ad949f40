/*
 * Stores the order filter options as a Gson-encoded JSON list in shared preferences under one
 * fixed key, so they can be read back without a network call.
 */
package com.talnodex.hqcrm.order.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.util.PreferenceUtil;

import java.util.List;

public class OrderOptionCache {

    public List<CustomOption2> getOptions() {
        // With nothing stored, the "[]" default decodes to an empty list.
        String json = PreferenceUtil.getString("CRM_ORDER_OPTIONS", "[]");
        return new Gson().fromJson(json, new TypeToken<List<CustomOption2>>(){}.getType());
    }

    public void saveOptions(List<CustomOption2> options) {
        // A null list is ignored, so a failed fetch leaves the earlier saved options in place.
        if (options != null) {
            String json = new Gson().toJson(options);
            PreferenceUtil.putString("CRM_ORDER_OPTIONS", json);
        }
    }
}
