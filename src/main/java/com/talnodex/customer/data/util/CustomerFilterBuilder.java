/*
 * Builds the customer list filter bar and later turns the user's choices back into a
 * CustomerQuery. buildFilters lays the filters out in a fixed order and gives each one the next
 * consecutive index: level, category fields, department and follower (when mode is 1), location,
 * creation time, contacts, text fields, then number fields. It also records which custom field
 * codes received a filter. buildQuery walks the same order over a chosen-item map keyed by those
 * indexes and reads the recorded codes. So buildFilters must run first, and the two orders must
 * stay in step.
 */
package com.talnodex.customer.data.util;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.AddressFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.NumberFilterData;
import com.talnodex.commonfilters.entity.SelectFilterData;
import com.talnodex.commonfilters.entity.TextFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.customer.data.entity.CustomOption;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.customer.data.entity.CustomerQuery;
import com.talnodex.customer.data.setting.CustomerSettingCache;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.work.mvp.model.CustomerLevelLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户列表筛选条构建器
 */
public class CustomerFilterBuilder {
    /**
     * Either 0 or 1. At 1, both buildFilters and buildQuery insert the department and follower
     * slots between the category and location slots, which shifts every later index by two.
     */
    private final int mode;
    private final CustomerLevelLoader levelLoader;
    /**
     * Codes of the category fields that got a filter in the last buildFilters call, in filter
     * order. buildQuery reads the choices for entry i from map index start + i.
     */
    private List<String> categoryCodes;
    /**
     * Codes of the type "1" custom fields that got a text filter in the last build. The size of
     * this list decides where the number filters begin.
     */
    private final List<String> selectFieldCodes;
    /**
     * Codes of the type "2" custom fields that got a number filter in the last build, in the same
     * order as their indexes.
     */
    private final List<String> rangeFieldCodes;
    private final ContactRepository contactRepository;

    /**
     * 构造客户列表筛选条构建器
     * @param mode
     * 只能为 0 或 1，为 1 时在筛选条件中显示归属部门和跟进人
     */
    public CustomerFilterBuilder(int mode) {
        if (mode != 1 && mode != 0) {
            throw new IllegalArgumentException();
        }
        this.mode = mode;
        levelLoader = new CustomerLevelLoader();
        categoryCodes = new ArrayList<>();
        selectFieldCodes = new ArrayList<>();
        rangeFieldCodes = new ArrayList<>();
        contactRepository = EmployeeManager.getContactRepository();
    }

    /**
     * 构建客户列表筛选条
     */
    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> filters = new ArrayList<>();
        // Each of the three custom-field passes below scans this same list and picks out fields by
        // their type string.
        List<CustomOption2> customFields = CustomerSettingCache.getInstance().getFilterOptions();

        // Worked example: with mode 1, two category fields that have selections, and one text
        // field, the indexes are level 0, categories 1 and 2, department 3, follower 4, location
        // 5, time 6, contacts 7, the text field 8, and number fields from 9. buildQuery must count
        // the same way.
        int index = 0;
        filters.add(buildLevelFilter(index++));
        filters.addAll(buildCategoryFilters(index, customFields));
        // Advances by the number of category filters actually produced. buildCategoryFilters keeps
        // this number equal to the size of categoryCodes.
        index += CollectionUtils.size(categoryCodes);

        // In mode 0 these two filters are skipped, so location takes the index that the department
        // filter would have used.
        if (mode == 1) {
            filters.add(buildDeptFilter(index++));
            filters.add(buildFollowerFilter(index++));
        }

        filters.add(buildLocationFilter(index++));
        filters.add(buildTimeFilter(index++));
        filters.add(buildContactFilter(index++));

        filters.addAll(buildSelectFieldFilters(index, customFields));
        index += CollectionUtils.size(selectFieldCodes);

        filters.addAll(buildRangeFieldFilters(index, customFields));
        index += CollectionUtils.size(rangeFieldCodes);
        return filters;
    }

    private FilterData buildLevelFilter(int index) {
        ListFilterData2 ret = new ListFilterData2();
        ret.setMultipleSelected(true);
        ret.setIndex(index);
        ret.setTitle(StringResolver.resolve(R.string.kehufenlei));
        List<ListFilterData2.ListItem> items = new ArrayList<>();
        List<CustomerLevel> levels = levelLoader.load();
        // The extra "-1" item is added only inside this branch. When no levels load, the level
        // filter has no items at all, not even that one.
        if (!CollectionUtils.isEmpty(levels)) {
            for (CustomerLevel level : levels) {
                if (level != null) {
                    ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                    item.code = level.getCode();
                    item.name = level.getName();
                    items.add(item);
                }
            }

            //“未分类”客户
            ListFilterData2.ListItem item = new ListFilterData2.ListItem();
            item.code = "-1";
            item.name = "未分类";
            items.add(item);
        }
        ret.setItems(items);

        return ret;
    }

    /**
     * Each field of type "3" or "20" that has at least one selection becomes a multi-select list,
     * four items per line. Its items are the field's non-null selections, in order.
     */
    private List<ListFilterData2> buildCategoryFilters(int index, List<CustomOption2> customFields) {
        List<ListFilterData2> ret = new ArrayList<ListFilterData2>();
        // The list is cleared on every build, so codes from an earlier build never remain.
        categoryCodes.clear();
        if (!CollectionUtils.isEmpty(customFields)) {
            for (CustomOption2 customField : customFields) {
                if (customField == null) {
                    continue;
                }
                // Fields of any other type, including "1" and "2", are left to the text and number
                // passes.
                boolean isCategoryField =
                        "3".equals(customField.getType())
                                || "20".equals(customField.getType());
                if (!isCategoryField) {
                    continue;
                }
                ListFilterData2 option = new ListFilterData2();
                option.setIndex(index);
                option.setItemsPerLine(4);
                option.setMultipleSelected(true);
                option.setTitle(customField.getDesc());
                ArrayList<ListFilterData2.ListItem> items = new ArrayList<>();
                List<CustomOption2.Selection> selections = customField.getSelections();
                // 没有可选项的分类字段不生成筛选条
                if (CollectionUtils.isEmpty(selections)) {
                    continue;
                }
                for (CustomOption2.Selection select : selections) {
                    if (select == null) {
                        continue;
                    }
                    ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                    item.code = select.getCode();
                    item.name = select.getDesc();
                    items.add(item);
                }
                // The code is recorded and index advanced only after the empty-selection check.
                // This keeps the size of categoryCodes equal to the number of filters returned,
                // which both buildFilters and buildQuery count on.
                categoryCodes.add(customField.getCode());
                index++;
                option.setItems(items);
                ret.add(option);
            }
        }
        return ret;
    }

    private FilterData buildDeptFilter(int index) {
        ListFilterData ret = new ListFilterData(index);
        ret.setTitle(StringResolver.resolve(R.string.guishubumen));
        // Starts checked; applyDeptCondition later reads the matching choice from the
        // "include_sub" entry.
        ret.setChecked(true);
        ret.setCheckBoxText(StringResolver.resolve(R.string.baohanzibumen));
        ret.setItems(collectAuthorizedDepts());
        ret.setSelectorName(StringResolver.resolve(R.string.xuanzebumen));
        ret.setDefaultSelectorText(StringResolver.resolve(R.string.weixuanze));
        // Uses the same getAuthorizedItems scopes that collectAuthorizedDepts turns into the list
        // items.
        ret.setScopes(AuthorityManager.getInstance().getAuthorizedItems("F_CUSTOMER"));
        return ret;
    }

    /**
     * 收集用户有权查看的部门列表
     */
    private List<ListFilterData.ListFilterItem> collectAuthorizedDepts() {
        List<ListFilterData.ListFilterItem> ret = new ArrayList<>();
        List<AuthorityItem> scopes = AuthorityManager.getInstance()
                .getAuthorizedItems("F_CUSTOMER");
        // With exactly one authorized scope, the list holds that department followed by whatever
        // getContacts returns for its code. With any other count, it holds each scope's own
        // department and no children. Scopes whose code findCustomer cannot resolve are left out.
        final boolean includeSub = CollectionUtils.size(scopes) == 1;
        ListFilterData.ListFilterItem item;
        String deptCode;
        CustomerEntity dept;
        if (includeSub) {
            deptCode = scopes.get(0).getCode();
            dept = EmployeeManager.getContactRepository().findCustomer(deptCode);
            if (dept != null) {
                item = new ListFilterData.ListFilterItem(dept.getCode(), dept.getName(),
                        dept.getParentCode());
                ret.add(item);

                List<CustomerEntity> subDepts = EmployeeManager.getContactRepository().getContacts(deptCode);
                if (!CollectionUtils.isEmpty(subDepts)) {
                    for (CustomerEntity subDept : subDepts) {
                        item = new ListFilterData.ListFilterItem(subDept.getCode(),
                                subDept.getName(), subDept.getParentCode());
                        ret.add(item);
                    }
                }
            }
        } else {
            for (AuthorityItem scope : scopes) {
                dept = EmployeeManager.getContactRepository().findCustomer(scope.getCode());
                if (dept != null) {
                    item = new ListFilterData.ListFilterItem(dept.getCode(), dept.getName(),
                            dept.getParentCode());
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    private FilterData buildFollowerFilter(int index) {
        SelectFilterData ret = new SelectFilterData(index);
        ret.setCheckBoxText(StringResolver.resolve(R.string.wugenjinren));
        ret.setTitle(StringResolver.resolve(R.string.genjinren));
        ret.setSelectText(StringResolver.resolve(R.string.xuanzerenyuan));
        ret.setDefaultSelectText(StringResolver.resolve(R.string.weixuanze));
        // The follower picker is limited by getAuthorizedScopes, not by the getAuthorizedItems
        // list used for departments.
        ret.setScopes(AuthorityManager.getInstance().getAuthorizedScopes("F_CUSTOMER"));
        return ret;
    }

    private FilterData buildLocationFilter(int index) {
        AddressFilterData ret = new AddressFilterData(index);
        ret.setTitle(StringResolver.resolve(R.string.kehudingweidizhiweiyu));
        ret.setCheckBoxText(StringResolver.resolve(R.string.wudingweidizhi));
        ret.setDefaultSelectText(StringResolver.resolve(R.string.weixuanze));
        ret.setSelectText(StringResolver.resolve(R.string.xuanzediqu));
        return ret;
    }

    private FilterData buildTimeFilter(int index) {
        TimeChooseFilterData2 ret = new TimeChooseFilterData2();
        // Both timestamps start at 0, which extractTimeRange turns into an empty string.
        ret.setStartTimeStamp(0L);
        ret.setEndTimeStamp(0L);
        ret.setIndex(index);
        return ret;
    }

    private FilterData buildContactFilter(int index) {
        ListFilterData2 ret = new ListFilterData2();
        // Single choice, so the slot normally carries one item, whose code buildQuery passes to
        // setWithContacts.
        ret.setMultipleSelected(false);
        ret.setIndex(index);
        ret.setTitle(StringResolver.resolve(R.string.kehulianxiren_));
        List<ListFilterData2.ListItem> items = new ArrayList<>();
        items.add(new ListFilterData2.ListItem("不限", "0"));
        items.add(new ListFilterData2.ListItem("有", "1"));
        items.add(new ListFilterData2.ListItem("无", "2"));
        ret.setItems(items);
        return ret;
    }

    /**
     * Only type "1" fields get a TextFilterData. The index increments once per filter, so these
     * follow the contact filter with no gaps.
     */
    private List<TextFilterData> buildSelectFieldFilters(int index,
                                                         List<CustomOption2> customFields) {
        List<TextFilterData> ret = new ArrayList<>();
        selectFieldCodes.clear();
        if (!CollectionUtils.isEmpty(customFields)) {
            for (CustomOption2 customField : customFields) {
                if (customField == null) {
                    continue;
                }
                boolean isTextTypeField = "1".equals(customField.getType());
                if (!isTextTypeField) {
                    continue;
                }
                TextFilterData filter = new TextFilterData();
                filter.setIndex(index++);
                filter.setName(customField.getDesc());
                filter.setCode(customField.getCode());
                filter.setType(customField.getType());
                ret.add(filter);
                selectFieldCodes.add(customField.getCode());
            }
        }
        return ret;
    }

    /**
     * Only type "2" fields get a NumberFilterData. Their indexes continue straight after the last
     * text filter.
     */
    private List<NumberFilterData> buildRangeFieldFilters(int index,
                                                          List<CustomOption2> customFields) {
        List<NumberFilterData> ret = new ArrayList<>();
        rangeFieldCodes.clear();
        if (!CollectionUtils.isEmpty(customFields)) {
            for (CustomOption2 customField : customFields) {
                if (customField == null) {
                    continue;
                }
                boolean isNumberTypeField = "2".equals(customField.getType());
                if (!isNumberTypeField) {
                    continue;
                }
                NumberFilterData filter = new NumberFilterData();
                filter.setIndex(index++);
                filter.setCode(customField.getCode());
                filter.setType(customField.getType());
                filter.setName(customField.getDesc());
                ret.add(filter);
                rangeFieldCodes.add(customField.getCode());
            }
        }
        return ret;
    }

    /**
     * 把筛选条件转换为{@linkplain CustomerQuery 查询条件}
     * @param chooseItem
     * 筛选条件
     */
    public CustomerQuery buildQuery(Map chooseItem, int offset, String customerTemplateThirdTypeCode) {
        // The map is read with int indexes autoboxed to Integer, so chooseItem must be keyed by
        // the same Integer indexes the filters were given.
        CustomerQuery ret = new CustomerQuery(offset);
        ret.setTemplateId(customerTemplateThirdTypeCode);

        int index = 0;
        ret.setLevels(collectLevelCodes(chooseItem, index++));

        List<CustomOption> customOptions = new ArrayList<>();

        customOptions.addAll(collectCategoryConditions(chooseItem, index));
        // The step comes from the codes recorded by the last buildFilters call. That call must
        // precede this one, with the same field settings, for every later index to land on the
        // right filter.
        index += categoryCodes.size();

        if (mode == 1) {
            applyDeptCondition(ret, chooseItem, index++);
            applyFollowerCondition(ret, chooseItem, index++);
        }

        ret.setAddresses(extractAddressChoices(chooseItem, index++));
        // The date type is set to "customize" on every query, even when extractTimeRange returns
        // null or an empty string.
        ret.setCreateDateType("customize");
        ret.setQueryTime(extractTimeRange(chooseItem, index++));
        ret.setWithContacts(extractSelectedCode(chooseItem, index++));

        // Text conditions and range conditions are appended to the same list as the category
        // conditions, and all of them go to setCustomOptions together.
        customOptions.addAll(collectSelectFieldConditions(chooseItem, index));
        index += selectFieldCodes.size();

        customOptions.addAll(collectRangeFieldConditions(chooseItem, index));
        index += rangeFieldCodes.size();
        ret.setCustomOptions(customOptions);

        return ret;
    }

    private List<CustomOption> collectCategoryConditions(Map chooseItem, int index) {
        List<CustomOption> ret = new ArrayList<CustomOption>();
        // An empty map, or a build that recorded no category codes, yields no category conditions.
        if (!CollectionUtils.isEmpty(chooseItem) && !CollectionUtils.isEmpty(categoryCodes)) {
            Object data;
            ArrayList<ListFilterData2.ListItem> chooseList;
            for (int i = 0; i < categoryCodes.size(); i++) {
                String categoryCode = categoryCodes.get(i);
                if (TextUtils.isEmpty(categoryCode)) {
                    continue;
                }

                CustomOption option = new CustomOption();
                option.setOptionCode(categoryCode);
                option.setType("3");
                List<String> selections = new ArrayList<String>();

                // Category i's choices sit at index + i, matching the order in which
                // buildCategoryFilters added them.
                data = chooseItem.get(index + i);
                // An entry that is missing or not an ArrayList counts as no choice. A category
                // with no non-empty codes chosen produces no condition.
                chooseList = data != null && data instanceof ArrayList ? (ArrayList<ListFilterData2.ListItem>) data : null;
                if (!CollectionUtils.isEmpty(chooseList)) {
                    for (ListFilterData2.ListItem item : chooseList) {
                        if (item == null || TextUtils.isEmpty(item.code)) {
                            continue;
                        }
                        selections.add(item.code);
                    }
                }

                if (!CollectionUtils.isEmpty(selections)) {
                    option.setSelections(selections);
                    ret.add(option);
                }
            }
        }
        return ret;
    }

    private List<String> collectLevelCodes(Map chooseItem, int index) {
        List<String> ret = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(chooseItem)) {
            // Reads the level slot, which buildQuery always fixes at index 0. The "-1" code passes
            // through like any other level code.
            Object data = chooseItem.get(index);
            ArrayList<ListFilterData2.ListItem> levels = data != null
                    && data instanceof ArrayList ? (ArrayList<ListFilterData2.ListItem>) data
                    : null;
            if (!CollectionUtils.isEmpty(levels)) {
                for (ListFilterData2.ListItem level : levels) {
                    if (level == null || TextUtils.isEmpty(level.code)) {
                        continue;
                    }
                    ret.add(level.code);
                }
            }
        }
        return ret;
    }

    private String extractTimeRange(Map chooseItem, int index) {
        String ret = null;
        if (!CollectionUtils.isEmpty(chooseItem)) {
            Object data = chooseItem.get(index);
            HashMap<String, Long> timeSlot = data != null && data instanceof HashMap ? (HashMap<String, Long>) data
                    : null;
            // Worked example: both timestamps 0 give "". Start 1000 with end 0 gives
            // formatTimestamp(1000), a comma, then the formatted current time. A missing or
            // non-HashMap entry leaves the result null.
            if (!CollectionUtils.isEmpty(timeSlot)) {
                Long startTime = timeSlot.get("startTimestamp");
                Long endTime = timeSlot.get("endTimestamp");
                if (startTime == 0 && endTime == 0) {
                    ret = "";
                } else {
                    String startTimeStr = TimeUtils.formatTimestamp(startTime);
                    endTime = endTime == 0 ? TimeUtils.getNowTimestamp() : endTime;
                    String endTimeStr = TimeUtils.formatTimestamp(endTime);
                    ret = startTimeStr + "," + endTimeStr;
                }
            }
        }
        return ret;
    }

    private String extractSelectedCode(Map chooseItem, int index) {
        String ret = null;
        if (!CollectionUtils.isEmpty(chooseItem)) {
            Object data = chooseItem.get(index);
            ArrayList<ListFilterData2.ListItem> selections = data != null
                    && data instanceof ArrayList ? (ArrayList<ListFilterData2.ListItem>) data
                    : null;
            if (!CollectionUtils.isEmpty(selections)) {
                // If several items are present, the last one with a non-empty code wins. With no
                // usable item the result stays null.
                for (ListFilterData2.ListItem select : selections) {
                    if (select == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(select.code)) {
                        continue;
                    }
                    ret = select.code;
                }
            }
        }
        return ret;
    }

    private List<CustomOption> collectSelectFieldConditions(Map chooseItem, int index) {
        List<CustomOption> ret = new ArrayList<CustomOption>();
        if (!CollectionUtils.isEmpty(chooseItem) && !CollectionUtils.isEmpty(selectFieldCodes)) {
            Map data;
            for (int i = 0; i < selectFieldCodes.size(); i++) {
                String selectFieldCode = selectFieldCodes.get(i);
                if (TextUtils.isEmpty(selectFieldCode)) {
                    continue;
                }

                CustomOption option = new CustomOption();
                option.setCode(selectFieldCode);
                option.setType("1");

                // Each text slot is a map with "is_select" and "keyword" entries. A condition is
                // added when the flag is true or the keyword is non-empty, and the flag is handed
                // to setUnselected as is.
                data = (Map) chooseItem.get(index + i);
                if (!CollectionUtils.isEmpty(data)) {
                    boolean isSelected = (Boolean) data.get("is_select");
                    String value = (String) data.get("keyword");
                    if (isSelected || !TextUtils.isEmpty(value)) {
                        option.setUnselected(isSelected);
                        option.setValue(value);
                        ret.add(option);
                    }
                }
            }
        }
        return ret;
    }

    private List<CustomOption> collectRangeFieldConditions(Map chooseItem, int index) {
        List<CustomOption> ret = new ArrayList<CustomOption>();
        // The loop runs over rangeFieldCodes, so number fields that got no filter in the last
        // build are never read.
        if (!CollectionUtils.isEmpty(chooseItem) && !CollectionUtils.isEmpty(rangeFieldCodes)) {
            Map data;
            for (int i = 0; i < rangeFieldCodes.size(); i++) {
                String rangeFieldCode = rangeFieldCodes.get(i);
                if (TextUtils.isEmpty(rangeFieldCode)) {
                    continue;
                }

                CustomOption option = new CustomOption();
                option.setCode(rangeFieldCode);
                option.setType("2");

                data = (Map) chooseItem.get(index + i);
                if (CollectionUtils.isEmpty(data)) {
                    continue;
                }
                // Each stored range slot is read as a map whose "is_select" entry is unboxed
                // directly.
                boolean isSelected = (Boolean) data.get("is_select");
                String start = (String) data.get("min_value");
                String end = (String) data.get("max_value");
                // A range condition is kept when the flag is set or either bound is non-empty. For
                // example, only "min_value" set gives a condition with that start and a null or
                // empty end. The bounds stay strings.
                if (isSelected || !TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
                    option.setUnselected(isSelected);
                    option.setStart(start);
                    option.setEnd(end);
                    ret.add(option);
                }
            }
        }
        return ret;
    }

    private List<Address2> extractAddressChoices(Map chooseItem, int index) {
        List<Address2> ret = new ArrayList<>();
        if (!CollectionUtils.isEmpty(chooseItem)) {
            // Returns the stored entry itself, so an absent index gives null here. Only an empty
            // map gets the new empty list.
            return (List<Address2>) chooseItem.get(index);
        }
        return ret;
    }

    private void applyDeptCondition(CustomerQuery dest, Map chooseItem, int index) {
        List<String> deptCodes = new ArrayList<>();
        boolean deptCodeIncludeSub = false;
        if (!CollectionUtils.isEmpty(chooseItem)) {
            Object data = chooseItem.get(index);
            // Without a HashMap at this index, the query still receives an empty code list and
            // includeSub false. This is unlike the follower slot, which then leaves the query
            // untouched.
            if (data != null && data instanceof HashMap) {
                HashMap<String, Object> chooseDept = (HashMap<String, Object>) data;
                if (!CollectionUtils.isEmpty(chooseDept)) {
                    List<String> list = (List<String>) chooseDept.get("selected_codes");
                    if (list != null) {
                        // The chosen codes are copied into a new list, so the query does not hold
                        // the map's own list.
                        deptCodes.addAll(list);
                    }
                    deptCodeIncludeSub = (Boolean) chooseDept.get("include_sub");
                }
            }
        }
        dest.setDepartmentCodes(deptCodes);
        dest.setDepartmentCodeIncludeSub(deptCodeIncludeSub);
    }

    private void applyFollowerCondition(CustomerQuery dest, Map chooseItem, int index) {
        if (!CollectionUtils.isEmpty(chooseItem)) {
            Object data = chooseItem.get(index);
            if (data != null && data instanceof HashMap) {
                HashMap<String, Object> chooseFollower = (HashMap<String, Object>) data;
                // When no HashMap is stored at this index, neither setter is called. Both values
                // are then whatever new CustomerQuery(offset) set.
                dest.setFollowerEmployeeCodes((List<String>) chooseFollower.get("empCodes"));
                dest.setFollowerDepartmentCodes((List<String>) chooseFollower.get("deptCodes"));
            }
        }
    }

}
