package com.talnodex.deprecated._customer.dao;

import android.content.Context;

import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.util.JsonUtil;
import com.talnodex.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * Reads the enterprise's customer dictionaries that the settings sync keeps in local
 * preferences: the customer categories (dictionary types) and the customer levels, each a JSON
 * list of {id, code, name}. Nothing stored reads as an empty list.
 */
public class CustomerCategoryLoader {

    public static final String KEY_DICT_TYPES = "customer_dict_types";
    public static final String KEY_LEVELS = "customer_levels";

    private final Context context;

    public CustomerCategoryLoader(Context context) {
        this.context = context;
    }

    /** The customer categories. */
    public ArrayList<CustomerCategory> load() {
        return getDictTypeList();
    }

    public ArrayList<CustomerCategory> getDictTypeList() {
        return read(KEY_DICT_TYPES);
    }

    public ArrayList<CustomerCategory> getLevelList() {
        return read(KEY_LEVELS);
    }

    private ArrayList<CustomerCategory> read(String key) {
        return new ArrayList<CustomerCategory>(JsonUtil.parseList(PreferenceUtil.getString(key, ""), CustomerCategory.class));
    }
}
