/*
 * Persists the contract option list as one JSON string under a fixed preference key and rebuilds
 * it with Gson on read.
 */
package com.talnodex.hqcrm.contract2.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.util.PreferenceUtil;

import java.util.List;

/**
 * 合同选项数据的本地缓存
 */
public class ContractOptionsCache {

    public List<CustomOption2> loadOptions() {
        // When nothing has been stored yet, the default "[]" parses to an empty list rather than
        // null.
        String json = PreferenceUtil.getString("Crm_Contract_Options", "[]");
        return new Gson().fromJson(json, new TypeToken<List<CustomOption2>>() {
        }.getType());
    }

    public void saveOptions(List<CustomOption2> options) {
        // A null list writes nothing, so the previous value stays.
        if (options != null) {
            PreferenceUtil.putString("Crm_Contract_Options", new Gson().toJson(options));
        }
    }
}
