/*
 * Builds the clue list's sort choices and filter panels in memory and keeps the custom option list
 * as JSON in preferences. Sort and filter lists are rebuilt on each call from string resources and
 * the caller's lead-source config. saveOptions and getCachedOptions form a write-then-read pair
 * over one preference key. Both filter builders share the lead-source helper and end with the same
 * time-range filter.
 */
package com.talnodex.hqcrm.clue.facade.local;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.rx.FilterHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class LocalClueOptionStore implements ClueOptionStore{

    /**
     * Preference key shared by saveOptions and getCachedOptions.
     */
    private static final String CLUE_OPTIONS = "CRM_CLUE_OPTIONS";

    /**
     * Ids handed to SortItemFactory; getSortOptions adds them in this order, 1 to 4.
     */
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_LATEST_DYNAMIC = 2;
    private static final int SORT_BY_LATEST_ADD = 3;
    private static final int SORT_BY_NOT_FOLLOW_LONG = 4;

    /**
     * Indexes set on the list filters, while KEY_RANGE_TIME and KEY_DEPT go through setIndex on
     * the time and department filters.
     */
    private static final int RED_GREEN = 10;
    private static final int LEAD_SOURCE = 11;
    private static final int KEY_RANGE_TIME = 1541;
    private static final int KEY_DEPT = 1542;

    @Override
    public List<SortItem> getSortOptions() {
        List<SortItem> items = new ArrayList<>();
        items.add(SortItemFactory.create(StringResolver.getString(R.string.clue_sort_mode_name), SORT_BY_NAME));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.clue_sort_mode_latest_dynamic), SORT_BY_LATEST_DYNAMIC));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.clue_sort_mode_latest_add), SORT_BY_LATEST_ADD));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.clue_sort_mode_not_follow_long), SORT_BY_NOT_FOLLOW_LONG));
        return items;
    }

    @Override
    public List<FilterData> buildFilters(boolean isLeader, List<ConfigItem> leadSource) {
        List<FilterData> filters = new ArrayList<>();
        ListFilterData2 leadSourceFilter = buildLeadSourceFilter(leadSource);
        if (leadSourceFilter != null) {
            filters.add(leadSourceFilter);
        }
        if (isLeader) {
            OrganizationFilterData deptFilter = new OrganizationFilterData();
            deptFilter.setType("customer");
            deptFilter.setIndex(KEY_DEPT);
            // Department choices are shown only when AuthorityManager reports department authority
            // for F_CLUE.
            deptFilter.setShowDepts(AuthorityManager.getInstance().hasDepartmentAuthority("F_CLUE"));
            filters.add(deptFilter);
        }
        TimeChooseFilterData2 timeFilter = new TimeChooseFilterData2();
        // Both ends start at 0L rather than a real range.
        timeFilter.setStartTimeStamp(0L);
        timeFilter.setEndTimeStamp(0L);
        timeFilter.setIndex(KEY_RANGE_TIME);
        filters.add(timeFilter);
        return filters;
    }

    @Override
    public List<FilterData> buildClaimFilters(boolean saleHunter, List<ConfigItem> leadSource) {
        List<FilterData> filters = new ArrayList<>();
        if (saleHunter) {
            ListFilterData2 redGird = FilterHelper.createListFilter(StringResolver.getString(R.string.xiansuoquxiang),RED_GREEN,true,2,
                    new ListFilterData2.ListItem(StringResolver.getString(R.string.yilingqu), "1"),new ListFilterData2.ListItem(StringResolver.getString(R.string.weilingqu), "2"));
            filters.add(redGird);
        }
        ListFilterData2 leadSourceFilter = buildLeadSourceFilter(leadSource);
        if (leadSourceFilter != null) {
            filters.add(leadSourceFilter);
        }
        TimeChooseFilterData2 timeFilter = new TimeChooseFilterData2();
        timeFilter.setStartTimeStamp(0L);
        timeFilter.setEndTimeStamp(0L);
        timeFilter.setIndex(KEY_RANGE_TIME);
        filters.add(timeFilter);
        return filters;
    }

    private ListFilterData2 buildLeadSourceFilter(List<ConfigItem> leadSource) {
        ListFilterData2 filterData2 = null;
        // Returns null for a null or empty list, which is why both callers test the result before
        // adding it.
        if (!CollectionUtils.isEmpty(leadSource)) {
            List<ListFilterData2.ListItem> data = new ArrayList<ListFilterData2.ListItem>();
            for (ConfigItem item : leadSource) {
                // Null entries are skipped; if every entry is null, the filter is still built,
                // with no items.
                if (item == null) {
                    continue;
                }
                // Each item takes the config value as its label and the config key as its code,
                // matching how the claim filter pairs a label with "1" or "2".
                data.add(new ListFilterData2.ListItem(item.getValue(), item.getKey()));
            }
            filterData2 = FilterHelper.createListFilter(StringResolver.getString(R.string.xiansuolaiyuan),
                    LEAD_SOURCE,true, 3, data);
        }
        return filterData2;
    }

    @Override
    public void saveOptions(List<CustomOption2> options) {
        // A null list is ignored, so the previous JSON stays in place.
        if (options != null) {
            PreferenceUtil.putString(CLUE_OPTIONS, new Gson().toJson(options));
        }
    }

    @Override
    public List<CustomOption2> getCachedOptions() {
        // With nothing saved, the default "[]" parses to an empty list rather than null.
        String json = PreferenceUtil.getString(CLUE_OPTIONS,"[]");
        return new Gson().fromJson(json,new TypeToken<List<CustomOption2>>() {}.getType());
    }
}
