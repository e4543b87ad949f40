/*
 * Reads and writes the custom filter JSON through VisitFilterLoader. isNameUsed and save always
 * work on the schedule screen's filters, while getFilters turns any screen's stored JSON into
 * AgendaFilterItem objects. getFilters remembers that screen, so saveFilters writes back to the
 * screen last read, or to the schedule screen if getFilters was never called. toJson builds each
 * stored object for both save and saveFilters, so the two write the same shape.
 */
package com.talnodex.visit.presenter;

import android.text.TextUtils;

import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.data.VisitFilterLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom schedule filters, kept on the device by {@link VisitFilterLoader} per screen (usedIn:
 * 1 the schedule screens). Each filter is {"code", "name", "isDefault": "1" or "0", "items": the
 * codes of its employees and departments, "range": the same codes as [{"code"}]}.
 */
public class NewFiltersPresenter implements FiltersContract.FiltersPresenter {

    private static final int USED_IN_SCHEDULE = 1;

    /**
     * Overwritten by every getFilters call and read by saveFilters.
     */
    private int usedIn = USED_IN_SCHEDULE;

    /** The saved filters of the screen, as JSON objects. */
    public static JSONArray getCustomizeFilters(int usedIn) {
        return VisitFilterLoader.loadFilters(usedIn);
    }

    /** Whether a schedule filter of that name is saved already. */
    public boolean isNameUsed(String name) {
        JSONArray filters = getCustomizeFilters(USED_IN_SCHEDULE);
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            // A filter without a name reads as "" here, so a null name matches nothing.
            if (filter != null && TextUtils.equals(name, filter.optString("name"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds a schedule filter of that name over the codes; the first one saved is the default. */
    public void save(String name, List<String> codes) {
        JSONArray filters = getCustomizeFilters(USED_IN_SCHEDULE);
        // The new code is one above the highest stored code, at least 1: codes 1 and 4 give 5, an
        // empty list gives 1, and a filter without a code counts as 0.
        int code = 1;
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            if (filter != null) {
                code = Math.max(code, filter.optInt("code") + 1);
            }
        }
        try {
            // The new filter becomes the default only when the list was empty before it was added.
            filters.put(toJson(code, name, filters.length() == 0, codes));
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure nothing is written and the stored filters stay as they were.
            return;
        }
        VisitFilterLoader.saveFilters(USED_IN_SCHEDULE, filters);
    }

    @Override
    public List<SubAgendaFiltersActivity.AgendaFilterItem> getFilters(int usedIn) {
        this.usedIn = usedIn;
        List<SubAgendaFiltersActivity.AgendaFilterItem> items = new ArrayList<SubAgendaFiltersActivity.AgendaFilterItem>();
        JSONArray filters = getCustomizeFilters(usedIn);
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            if (filter == null) {
                continue;
            }
            SubAgendaFiltersActivity.AgendaFilterItem item = new SubAgendaFiltersActivity.AgendaFilterItem();
            // A missing code reads as 0 and a missing or unexpected isDefault as false.
            item.setCode(filter.optInt("code"));
            item.setName(filter.optString("name"));
            item.setDefault("1".equals(filter.optString("isDefault")));
            List<String> range = new ArrayList<String>();
            // The range is rebuilt from "items" only; the stored "range" array is not read.
            JSONArray codes = filter.optJSONArray("items");
            if (codes != null) {
                for (int j = 0; j < codes.length(); j++) {
                    range.add(codes.optString(j));
                }
            }
            item.setRange(range);
            items.add(item);
        }
        return items;
    }

    @Override
    public void saveFilters(List<SubAgendaFiltersActivity.AgendaFilterItem> filters) {
        // The whole stored list is replaced, so an empty list writes an empty array and drops
        // every saved filter of that screen.
        JSONArray array = new JSONArray();
        try {
            for (SubAgendaFiltersActivity.AgendaFilterItem item : filters) {
                array.put(toJson(item.getCode(), item.getName(), item.isDefault(), item.getRange()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Writes to the screen of the last getFilters call.
        VisitFilterLoader.saveFilters(usedIn, array);
    }

    private static JSONObject toJson(int code, String name, boolean isDefault, List<String> codes) throws JSONException {
        JSONObject filter = new JSONObject();
        filter.put("code", code);
        filter.put("name", name);
        filter.put("isDefault", isDefault ? "1" : "0");
        JSONArray items = new JSONArray();
        JSONArray range = new JSONArray();
        // Null codes give an empty "items" and an empty "range".
        if (codes != null) {
            for (String itemCode : codes) {
                items.put(itemCode);
                range.put(new JSONObject().put("code", itemCode));
            }
        }
        filter.put("items", items);
        filter.put("range", range);
        return filter;
    }
}
