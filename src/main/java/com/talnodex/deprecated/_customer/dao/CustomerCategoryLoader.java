package com.talnodex.deprecated._customer.dao;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.util.JsonUtil;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.work.mvp.model.CustomerLevelLoader;

import com.talnodex.mgm.R;

import java.util.ArrayList;

/**
 * Reads the enterprise's customer dictionaries: the dictionary types kept in local preferences, a
 * JSON list of {id, code, name}, where nothing stored reads as an empty list; and the customer
 * levels of the local dictionary table, which are also the customer categories.
 */
public class CustomerCategoryLoader {

    public static final String KEY_DICT_TYPES = "customer_dict_types";

    private final Context context;

    public CustomerCategoryLoader(Context context) {
        this.context = context;
    }

    /** The customer categories: the customer levels in their order after "all", which the lists' filters send as levels. */
    public ArrayList<CustomerCategory> load() {
        ArrayList<CustomerCategory> levels = new ArrayList<CustomerCategory>();
        levels.add(category(StringResolver.getString(R.string.quanbu), StringResolver.getString(R.string.quanbu)));
        for (CustomerLevel level : new CustomerLevelLoader().getLevels()) {
            levels.add(category(level.getCode(), level.getName()));
        }
        return levels;
    }

    /** The stored categories after "all" (id and code as its name), which the reports subscribe by default. */
    public ArrayList<CustomerCategory> getDictTypeList() {
        ArrayList<CustomerCategory> types = read(KEY_DICT_TYPES);
        types.add(0, category(StringResolver.getString(R.string.quanbu), StringResolver.getString(R.string.quanbu)));
        return types;
    }

    /** The customer levels in their order, after "all" and before "unclassified" (codes as their names). */
    public ArrayList<CustomerCategory> getLevelList() {
        ArrayList<CustomerCategory> levels = load();
        levels.add(category(StringResolver.getString(R.string.weifenlei), StringResolver.getString(R.string.weifenlei)));
        return levels;
    }

    private static CustomerCategory category(String code, String name) {
        CustomerCategory category = new CustomerCategory();
        category.setId(code);
        category.setCode(code);
        category.setName(name);
        return category;
    }

    private ArrayList<CustomerCategory> read(String key) {
        return new ArrayList<CustomerCategory>(JsonUtil.parseList(PreferenceUtil.getString(key, ""), CustomerCategory.class));
    }
}
