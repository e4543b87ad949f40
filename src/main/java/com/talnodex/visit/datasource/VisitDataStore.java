/*
 * Builds the filter panel's three groups in a fixed order (employees, schedule types, saved
 * filters) from string resources and the filter list that VisitFilterLoader keeps for the schedule
 * tab. The saved filters are read afresh on each call, so a filter removed by deleteGroup is gone
 * from the next loadFilterGroups result.
 */
package com.talnodex.visit.datasource;

import com.talnodex.StringResolver;
import com.talnodex.deprecated._customernew.entity.CustomerFilterItem;
import com.talnodex.deprecated._customernew.entity.FilterGroup;
import com.talnodex.mgm.R;
import com.talnodex.visit.data.VisitFilterLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of the schedule tab's filter panel: the employees (code "0" opens the contacts
 * picker), the schedule types (code "0" is every type) and the saved filters (labels; code "-1"
 * is none). A saved filter can be deleted.
 */
public class VisitDataStore {

    /**
     * Passed as usedIn, so both methods read and write the list stored under the key
     * "agenda_filters_1".
     */
    private static final int USED_IN_SCHEDULE = 1;

    public List<FilterGroup> loadFilterGroups() {
        List<FilterGroup> groups = new ArrayList<FilterGroup>();

        List<CustomerFilterItem> employees = new ArrayList<CustomerFilterItem>();
        employees.add(item("employeeCode", "0", StringResolver.getString(R.string.xuanzeyuangong)));
        groups.add(group(StringResolver.getString(R.string.xuanzeyuangong), employees));

        List<CustomerFilterItem> types = new ArrayList<CustomerFilterItem>();
        types.add(item("schedule_type", "0", StringResolver.getString(R.string.quanbu)));
        types.add(item("schedule_type", "1", StringResolver.getString(R.string.baifang)));
        types.add(item("schedule_type", "2", StringResolver.getString(R.string.renwu)));
        types.add(item("schedule_type", "3", StringResolver.getString(R.string.huiyi)));
        types.add(item("schedule_type", "4", StringResolver.getString(R.string.peixun)));
        groups.add(group(StringResolver.getString(R.string.gongzuoleixing), types));

        List<CustomerFilterItem> labels = new ArrayList<CustomerFilterItem>();
        // The "-1" entry always heads the labels, before the saved filters in their stored order;
        // for example, saved codes 3 and 5 give items "-1", "3", "5".
        labels.add(item("FILTER_LABEL_TYPE", "-1", StringResolver.getString(R.string.quanbu)));
        JSONArray filters = VisitFilterLoader.loadFilters(USED_IN_SCHEDULE);
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            // A saved filter with no "code" gets optInt's default of 0 here, so it shows as code
            // "0".
            labels.add(item("FILTER_LABEL_TYPE", String.valueOf(filter.optInt("code")), filter.optString("name")));
        }
        groups.add(group(StringResolver.getString(R.string.visits_saved_filters), labels));
        return groups;
    }

    /** Deletes the saved filter with the code. */
    public void deleteGroup(int code) {
        JSONArray filters = VisitFilterLoader.loadFilters(USED_IN_SCHEDULE);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            // Every entry with the code is dropped, not only the first, and entries with no "code"
            // compare as 0; for example, codes [3, 5, 3] with code 3 leave [5].
            if (filter.optInt("code") != code) {
                kept.put(filter);
            }
        }
        // The chosen-filter setting is left unchanged, so loadSavedFilter finds no match for a
        // deleted code and returns null.
        VisitFilterLoader.saveFilters(USED_IN_SCHEDULE, kept);
    }

    private static CustomerFilterItem item(String type, String code, String name) {
        CustomerFilterItem item = new CustomerFilterItem();
        item.setType(type);
        item.setCode(code);
        item.setName(name);
        return item;
    }

    private static FilterGroup group(String name, List<CustomerFilterItem> items) {
        FilterGroup group = new FilterGroup();
        group.setName(name);
        group.setItems(items);
        return group;
    }
}
