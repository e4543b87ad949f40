/*
 * Builds the schedule list's filter panels and turns a map of selections back into a
 * ScheduleFilter. createFilterList puts panels at indexes 0 to 3: type, status, and, when advanced
 * filtering is wanted, one combined entry holding the executor picker (index 2) and the saved
 * custom filter list (index 3). buildFilter reads a map keyed by those same indexes, so the
 * indexes set here and the keys read there must stay in step. Custom filters come from
 * NewFiltersPresenter.getCustomizeFilters(1); loadFilterItems and syncCheckedItems rebuild that
 * list and carry check states over by code.
 */
package com.talnodex.visit.customer;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrgIntentFilterData;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.mgm.R;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.visit.ScheduleFilter;
import com.talnodex.visit.activity.SubAgendaFiltersEditActivity;
import com.talnodex.visit.presenter.NewFiltersPresenter;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程过滤器工厂
 * */
public class ScheduleFilterFactory {

    /**
     * 日程页面主过滤器
     * */
    public static ScheduleFilter buildFilter(Map filterMap) {
        // An empty ScheduleFilter is returned for a null or empty map, so callers never get null.
        ScheduleFilter filter = new ScheduleFilter();
        if (filterMap != null && filterMap.size() > 0) {
            // Keys are matched with autoboxed Integer values 0 to 3, so the map must use Integer
            // keys; Long or String keys never match.
            if (filterMap.containsKey(0)) {
                //日程类型
                List<ListFilterData2.ListItem> customerList = (List<ListFilterData2.ListItem>) filterMap.get(0);
                if (customerList != null && customerList.size() > 0) {

                    // Every selected type with a non-empty code is kept, since the type panel
                    // allows multiple picks; e.g. codes "1" and "3" give types [1, 3].
                    List<String> customerCodes = new ArrayList<String>();
                    for (ListFilterData2.ListItem item : customerList) {
                        if (!TextUtils.isEmpty(item.code)) {
                            customerCodes.add(item.code);
                        }
                    }
                    filter.setScheduleTypes(customerCodes);
                }
            }
            if (filterMap.containsKey(1)) {
                //日程状态
                List<ListFilterData2.ListItem> typeList = (List<ListFilterData2.ListItem>) filterMap.get(1);
                if (typeList != null && typeList.size() > 0) {

                    // Only the first item counts because the status panel is single-select; an
                    // empty code or "-1" leaves the status unset.
                    String typeCode = typeList.get(0).code;
                    if (!TextUtils.isEmpty(typeCode) && !"-1".equals(typeCode)) {
                        filter.setStatus(typeList.get(0).code);
                    }
                }
            }
            if (filterMap.containsKey(2)) {
                List<MenuItem> scheduleList = (List<MenuItem>) filterMap.get(2);
                if (scheduleList != null && scheduleList.size() > 0) {
                    List<String> positionGroupIds = new ArrayList<String>();
                    List<String> selfSubDiv = new ArrayList<String>();
                    // Each picked entry is split by kind, e.g. a department D and a person P give
                    // departmentCodes [D] and employeeCodes [P]; both lists are set even when one
                    // of them is empty.
                    for (int i = 0, size = scheduleList.size(); i < size; i++) {
                        MenuItem menuItem = scheduleList.get(i);
                        if (menuItem.isDepartment()) {
                            selfSubDiv.add(menuItem.getCode());
                        } else {
                            positionGroupIds.add(menuItem.getCode());
                        }
                    }

                    filter.setEmployeeCodes(positionGroupIds);
                    filter.setDepartmentCodes(selfSubDiv);
                }
            }

            if (filterMap.containsKey(3)) {
                List<ListFilterData2.ListItem> subAgendaCustomizeList = (List<ListFilterData2.ListItem>) filterMap.get(3);
                if (subAgendaCustomizeList != null && subAgendaCustomizeList.size() > 0) {
                    String code = subAgendaCustomizeList.get(0).code;
                    // With no custom filter code there is nothing to expand; as this is the last
                    // block, returning here gives the same filter as falling through.
                    if (TextUtils.isEmpty(code)) {
                        return filter;
                    }
                    try {
                        // Looks up the saved custom filter whose code matches the selection and
                        // expands its items into departments or employees.
                        JSONArray subagendaCustomizeArray = NewFiltersPresenter.getCustomizeFilters(1);
                        if (subagendaCustomizeArray != null) {
                            for (int i = 0; i < subagendaCustomizeArray.length(); i++) {
                                JSONObject item = subagendaCustomizeArray.getJSONObject(i);
                                String itemCode = item.optString("code");
                                if (code.equals(itemCode)) {
                                    JSONArray orgItemArray = item.getJSONArray("items");
                                    for (int j = 0; j < orgItemArray.length(); j++) {
                                        String empcodeOrDepCode = orgItemArray.getString(j);
                                        // The department cache is checked first, so a code known
                                        // to both caches is added only as a department, and a code
                                        // known to neither is dropped.
                                        if (EmployeeManager.getDepartmentCache().getDepartment(empcodeOrDepCode) != null) {
                                            filter.addDepartmentCode(empcodeOrDepCode); //部门
                                        } else if (EmployeeManager.getEmployeeCache().getEmployee(empcodeOrDepCode) != null) {
                                            filter.addEmployeeCode(empcodeOrDepCode); //员工
                                        }
                                    }
                                    // Stops at the first custom filter with the matching code.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON or lookup failure is logged, and the filter keeps whatever
                        // codes were added before the failure.
                        e.printStackTrace();
                    }
                }
            }
        }
        return filter;
    }

    /**
     * Rebuilds the custom filter items from the saved list, then copies each checked state from
     * filterData's current items by code, so new entries appear and deleted ones vanish while
     * existing choices survive. Every rebuilt item starts unchecked, overriding the default check
     * set by loadFilterItems; rebuilt items with an empty code are never matched. If two current
     * items share a code, the later one wins.
     */
    public static void syncCheckedItems(SettingFilterData filterData) {
        if (filterData != null) {
            List<ListFilterData2.ListItem> itemList = loadFilterItems();
            if (itemList != null && itemList.size() > 0) {
                for (ListFilterData2.ListItem item : itemList) {
                    item.isChecked = false;
                }
                List<ListFilterData2.ListItem> checkedItemList = filterData.getItems();
                if (checkedItemList != null) {
                    for (ListFilterData2.ListItem item : checkedItemList) {
                        for (ListFilterData2.ListItem itemOld : itemList) {
                            if (!TextUtils.isEmpty(itemOld.code) && itemOld.code.equals(item.code)) {
                                itemOld.isChecked = item.isChecked;
                            }
                        }
                    }
                }
                filterData.setItems(itemList);
            } else {
                // Empties the existing item list in place when no items could be loaded.
                filterData.getItems().clear();
            }
        }
    }

    /**
     * The advanced entry sits at index 2 only when the list was built with advanced filters, which
     * the size check of at least 3 requires.
     */
    public static void applyCheckedFromList(List<FilterData> curFilterList) {
        if ( curFilterList != null && curFilterList.size() >= 3) {
            ScheduleFilterData filterData = (ScheduleFilterData) curFilterList.get(2);
            if (filterData != null && filterData.getWithSettingListFilterData() != null) {
                syncCheckedItems(filterData.getWithSettingListFilterData());
            }
        }
    }

    /**
     * Type and status panels are always present; with needAdvanceFilterData the list has three
     * entries, otherwise two.
     */
    public static ArrayList<FilterData> createFilterList(boolean needAdvanceFilterData) {
        ArrayList<FilterData> filterLists = new ArrayList<FilterData>();

        // 日程类型过滤
        filterLists.add(createTypeFilter(0));

        FilterData statusFilter = createStatusFilter(1);
        filterLists.add(statusFilter);
        if (needAdvanceFilterData) { // 高级筛选条件
            ScheduleFilterData advanceData = new ScheduleFilterData();
            OrgIntentFilterData orgIntentFilterData = createPersonFilter(2);
            advanceData.setScheduleOrganizationIntentFilterData(orgIntentFilterData);
            SettingFilterData filterData = createSubAgendaFilter(3);
            advanceData.setWithSettingListFilterData(filterData);
            filterLists.add(advanceData);
        }
        return filterLists;
    }

    /**
     * Single-select list of saved custom filters whose settings screen is opened with request code
     * 3303.
     */
    private static SettingFilterData createSubAgendaFilter(int index) {
        SettingFilterData data = new SettingFilterData();
        data.setIndex(index);
        data.setMultipleSelected(false);
        data.setTitle(StringResolver.getString(R.string.shaixuanfanwei));
        data.setSettingClazz(SubAgendaFiltersEditActivity.class);
        data.setSettingRequestCode(3303);
        data.setItems(loadFilterItems());
        return data;
    }

    /**
     * Each array element is re-parsed from its string form; an element that fails to parse is
     * logged and skipped. A custom filter with isDefault "1" starts as default and checked, any
     * other value leaves it unchecked. A trailing setting item with code "-2" and request code
     * 3302 is always appended, so the result is never empty.
     */
    public static List<ListFilterData2.ListItem> loadFilterItems() {
        List<ListFilterData2.ListItem> itemList = new ArrayList<ListFilterData2.ListItem>();

        ListFilterData2.ListItem item = new ListFilterData2.ListItem();
        JSONArray array = NewFiltersPresenter.getCustomizeFilters(1);
        int itemLength = array.length();
        for (int i = 0; i < itemLength; i++) {
            String showItem = array.optString(i);
            JSONObject subAgendaCustomizeObject = null;
            try {
                subAgendaCustomizeObject = new JSONObject(showItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != subAgendaCustomizeObject) {
                item = new ListFilterData2.ListItem();
                item.code = subAgendaCustomizeObject.optString("code");
                if ("1".equals(subAgendaCustomizeObject.optString("isDefault"))) {
                    item.name = subAgendaCustomizeObject.optString("name");
                    item.isDefault = true;
                    item.isChecked = true;
                } else {
                    item.name = subAgendaCustomizeObject.optString("name");
                    item.isDefault = false;
                    item.isChecked = false;
                }
                itemList.add(item);
            }
        }
        SettingFilterData.SettingItem optionItem = new SettingFilterData.SettingItem();
        optionItem.code = "-2";
        optionItem.name = StringResolver.getString(R.string.tianjiazidingyi);
        optionItem.setRequestCode(3302);
        itemList.add(optionItem);
        return itemList;
    }

    /**
     * Offers people within the F_CONTACT and F_SCHEDULE authority scopes, appended in that order,
     * picked through ListAndSearchDataPickerActivity with request code 3301.
     */
    private static OrgIntentFilterData createPersonFilter(int index) {
        OrgIntentFilterData data = new OrgIntentFilterData();
        data.setValue("");
        data.setTitle(StringResolver.getString(R.string.richengzhixingren));
        List<AuthorityItem> authorityItems = new ArrayList<AuthorityItem>();
        authorityItems.addAll(AuthorityManager.getInstance().getAuthorities("F_CONTACT"));
        authorityItems.addAll(AuthorityManager.getInstance().getAuthorities("F_SCHEDULE"));
        data.setScopeList(authorityItems);
        data.setIndex(index);
        data.setRequestCode(3301);
        data.setClazz(ListAndSearchDataPickerActivity.class);
        return data;
    }

    /**
     * Single-select status list; buildFilter passes the chosen code through as the status. The
     * "12" entry is added only while FeatureSwitch.isOn() is false, so the list holds seven or
     * eight items.
     */
    private static FilterData createStatusFilter(int index) {
        ListFilterData2 data = new ListFilterData2();
        data.setIndex(index);
        data.setMultipleSelected(false);
        data.setTitle(StringResolver.getString(R.string.richengzhuangtai));
        List<ListFilterData2.ListItem> statusItems = new ArrayList<ListFilterData2.ListItem>();

        ListFilterData2.ListItem noReport = new ListFilterData2.ListItem();
        noReport.code = "11";
        noReport.name = StringResolver.getString(R.string.wuhuibao);
        statusItems.add(noReport);

        if (!FeatureSwitch.isOn()) {
            ListFilterData2.ListItem hasReport = new ListFilterData2.ListItem();
            hasReport.code = "12";
            hasReport.name = StringResolver.getString(R.string.youhuibao);
            statusItems.add(hasReport);
        }

        ListFilterData2.ListItem noReportRequired = new ListFilterData2.ListItem();
        noReportRequired.code = "8";
        noReportRequired.name = StringResolver.getString(R.string.quehuibao);
        statusItems.add(noReportRequired);

        ListFilterData2.ListItem doing = new ListFilterData2.ListItem();
        doing.code = "6";
        doing.name = StringResolver.getString(R.string.baifangzhong);
        statusItems.add(doing);

        ListFilterData2.ListItem done = new ListFilterData2.ListItem();
        done.code = "7";
        done.name = StringResolver.getString(R.string.yibaifang);
        statusItems.add(done);

        ListFilterData2.ListItem unfinished = new ListFilterData2.ListItem();
        unfinished.code = "2";
        unfinished.name = StringResolver.getString(R.string.weiwancheng);
        statusItems.add(unfinished);

        ListFilterData2.ListItem complete = new ListFilterData2.ListItem();
        complete.code = "3";
        complete.name = StringResolver.getString(R.string.schedule_complete);
        statusItems.add(complete);

        ListFilterData2.ListItem exception = new ListFilterData2.ListItem();
        exception.code = "1";
        exception.name = StringResolver.getString(R.string.yichexiao);
        statusItems.add(exception);
        data.setItems(statusItems);
        return data;
    }

    /**
     * Multi-select type list with five fixed codes in display order 1, 5, 2, 3, 4; buildFilter
     * reads the selected items under key 0.
     */
    private static FilterData createTypeFilter(int index) {
        ListFilterData2 filterData = new ListFilterData2();
        filterData.setIndex(index);
        filterData.setMultipleSelected(true);
        filterData.setTitle(StringResolver.getString(R.string.richengleixing));
        List<ListFilterData2.ListItem> typeItems = new ArrayList<ListFilterData2.ListItem>();

        ListFilterData2.ListItem visit = new ListFilterData2.ListItem();
        visit.code = "1";
        visit.name = StringResolver.getString(R.string.baifang);
        typeItems.add(visit);

        ListFilterData2.ListItem route = new ListFilterData2.ListItem();
        route.code = "5";
        route.name = StringResolver.getString(R.string.xianlubaifang);
        typeItems.add(route);

        ListFilterData2.ListItem taskTask = new ListFilterData2.ListItem();
        taskTask.code = "2";
        taskTask.name = StringResolver.getString(R.string.renwu);
        typeItems.add(taskTask);

        ListFilterData2.ListItem meeting = new ListFilterData2.ListItem();
        meeting.code = "3";
        meeting.name = StringResolver.getString(R.string.huiyi);
        typeItems.add(meeting);

        ListFilterData2.ListItem training = new ListFilterData2.ListItem();
        training.code = "4";
        training.name = StringResolver.getString(R.string.peixun);
        typeItems.add(training);

        filterData.setItems(typeItems);
        return filterData;
    }
}
