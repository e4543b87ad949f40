/*
 * Drives the filter, sort and chip UI of a business list screen and turns the user's choices into
 * a BizQueryParams request. Subclasses supply the sort menu, the filter type codes, an optional
 * set of dynamic option fields, a cache key prefix and the two load calls. initFilters must run
 * first: it builds the FilterState panel model that findFilterByIndex and every later step search,
 * and it replays cached values through applyFilterValues. Filter values become a flat chip list,
 * and syncFilterState rebuilds the panel from those chips. applyFilter then reads the panel into
 * listParams, and onViewDestroyed saves the panel under the same cache key.
 */
package com.talnodex.hqcrm.BizList.presenter;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.InputFilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.IntentFilterView2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SelectFilterListAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.hqcrm.awaitsaleorder.model.SelectedFilterList;
import com.talnodex.hqcrm.crmcommon.filterdata.FilterRepository;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberParser;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Generic over the list item type T that the view receives. getAmountLabel and getAmountFieldCode
 * accept only OrderFilterPresenter or ContractFilterPresenter instances. Any other subclass throws
 * if it lists filter type 2, or filter type 5 with bizType "2".
 */
public abstract class BizFilterPresenter<T> extends SearchBasePresenter<BizFilterPresenter.BizFilterView<T>> {
    /**
     * Sent as the manager type in every query and appended to the cache key. The value "2" is the
     * only one for which addEmployeeFilter builds the organization filter.
     */
    private String bizType;
    /**
     * Set once from getDefaultKeyword in initFilters and sent as the template id by
     * fillQueryParams. Nothing else in this class changes it.
     */
    private String searchKeyword;

    /**
     * A single instance reused across loads: applyFilter resets and refills it, while loadMore
     * sends it unchanged.
     */
    private BizQueryParams listParams;
    /**
     * Filled by the subclass in setSortMenu and handed to the view when the sort label is shown
     * with its menu.
     */
    private MenuItemList sortMenu;
    /**
     * The panel model. Its data list is what findFilterByIndex, syncFilterState and
     * fillQueryParams walk, and what onViewDestroyed saves.
     */
    private FilterState filterDataList;

    /**
     * The chip list. It is the source from which syncFilterState rebuilds every filter, so a
     * choice that has no chip does not survive a sync.
     */
    private SelectedFilterList selectedFilters;

    /**
     * Sort code passed to both loadBizList and loadNextPage. It is set by applySelectedSort or
     * setSortSelection.
     */
    private String sortOrder;
    /**
     * Label shown by showSortLabel. It always changes together with sortOrder.
     */
    private String sortName;

    /**
     * Label shown on the customer filter. It is read from the filter values under the request code
     * for index 1, and cleared once no chip with index 1 remains.
     */
    private String selectedCustomerName;
    /**
     * Option codes of the dynamic filters: the entry at position i belongs to the filter with
     * index 100 + i.
     */
    private List<String>fieldIds;
    /**
     * Type codes chosen by the subclass; their order is the order in which buildFilters appends
     * the filters.
     */
    private List<Integer> filterTypes;
    private FilterRepository filterCache;

    /**
     * Only creates empty containers. Sorting, filters and cached values stay unset until
     * initFilters runs.
     */
    public BizFilterPresenter(String bizType) {
        super();
        this.bizType = bizType;
        searchKeyword = "";
        filterTypes = new ArrayList<>();
        listParams = new BizQueryParams();
        sortMenu = new MenuItemList();
        filterDataList = new FilterState();
        selectedFilters = new SelectedFilterList();
        fieldIds = new ArrayList<>();
        filterCache = new FilterRepository.FilterRepositoryImpl();
    }

    /**
     * The order matters. setSortMenu must run before applySelectedSort, which throws on an empty
     * menu. setFilterTypes must run before buildFilters, which reads filterTypes. buildFilters
     * must run before restoreCachedFilters, because applyFilterValues ends in syncFilterState,
     * which looks filters up by index and throws if one is missing.
     */
    public void initFilters() {
        searchKeyword = getDefaultKeyword();
        setSortMenu(sortMenu);
        applySelectedSort(sortMenu);
        setFilterTypes(filterTypes);
        buildFilters(filterDataList);
        restoreCachedFilters();
    }

    private void restoreCachedFilters() {
        // blockingGet waits on the calling thread for the stored values and passes them on as the
        // filter map. The key is getListKeyPrefix() followed by bizType, the same key
        // onViewDestroyed writes.
        applyFilterValues(filterCache.loadFilters(getListKeyPrefix() + bizType).blockingGet());
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Writes the current panel model under the same prefix-plus-bizType key that
        // restoreCachedFilters reads, so the next initFilters for this business type starts from
        // these choices.
        filterCache.saveFilters(getListKeyPrefix() + bizType, filterDataList);
    }

    /**
     * The first selected menu item sets both the sort code and the label. If none is selected, both
     * keep their previous values, which are null on first use.
     */
    private  void applySelectedSort(MenuItemList sortMenu) {
        List<MenuItem> menuItems = sortMenu.getData();
        if (CollectionUtils.isEmpty(menuItems)) {
            throw new RuntimeException("未初始化排序条件");
        }
        for (MenuItem menuItem : menuItems) {
            if(menuItem.isSelected()) {
                sortOrder = menuItem.getCode();
                sortName = menuItem.getName();
                break;
            }
        }
    }

    /**
     * Each code in filterTypes appends its filters to one shared list, and codes not listed in the
     * switch add nothing. Code 100 may add several filters at once. setData runs on every pass
     * with the same list object, so the state ends up holding the full list. With an empty
     * filterTypes setData never runs, and the state keeps whatever data it already had.
     */
    private  void buildFilters(FilterState filterState) {
        ArrayList<FilterData> filterData = new ArrayList<>();
        for (int type : filterTypes) {
            switch (type) {
                case 100:
                    addDynamicFilter(type, filterData);
                    break;
                case 0:
                    addParticipantFilter(type, filterData);
                    break;
                case 1:
                    addCustomerFilter(type, filterData);
                    break;
                case 2:
                    addAmountFilter(type, filterData);
                    break;
                case 3:
                    addDateRangeFilter(type, filterData);
                    break;
                case 4:
                    addApprovalStatusFilter(type, filterData);
                    break;
                case 10:
                    addServiceStartFilter(type, filterData);
                    break;
                case 11:
                    addServiceEndFilter(type, filterData);
                    break;
                case 5:
                    addEmployeeFilter(type, filterData);
                    break;
                case 6:
                    addPaymentStatusFilter(type, filterData);
                    break;
                default:
                    break;
            }
            // Called inside the loop, but it always passes the same growing list, so only the
            // final contents matter.
            filterState.setData(filterData);
        }
    }

    /**
     * Each dynamic option becomes a multi-select list filter whose index is 100 plus its position
     * among the options kept; options that are null or have no selections are skipped. Three
     * options give indexes 100, 101 and 102. fieldIds is cleared and refilled with option
     * codes, and fillQueryParams maps an index back to its code through fieldIds.get(index - 100).
     */
    private void addDynamicFilter(int startFilterIndex, ArrayList<FilterData> filterData) {
        List<CustomOption2> options = getDynamicFields();
        if (CollectionUtils.isEmpty(options)) {
            return;
        }
        // Cleared before rebuilding, so that calling buildFilters again leaves no stale codes to
        // shift the index-to-code mapping.
        fieldIds.clear();
        for (int index = 0; index < options.size(); index++) {
            CustomOption2 option = options.get(index);
            if (option == null) {
                continue;
            }
            ListFilterData2 listFilterData = new ListFilterData2();
            // The index is taken from fieldIds.size() before this option's code is added. A
            // skipped option therefore leaves no gap, and the next kept option takes the index it
            // would have used.
            listFilterData.setIndex(startFilterIndex + fieldIds.size());
            listFilterData.setMultipleSelected(true);
            listFilterData.setTitle(option.getDesc());
            ArrayList<ListFilterData2.ListItem> listItems = new ArrayList<>();
            List<CustomOption2.Selection> selections = option.getSelections();
            // This skip happens after the index is computed but before the code is added. An
            // option with no selections therefore never claims a position in fieldIds.
            if (CollectionUtils.isEmpty(selections)) {
                continue;
            }
            for (CustomOption2.Selection selection : selections) {
                if (selection == null) {
                    continue;
                }
                ListFilterData2.ListItem listItem = new ListFilterData2.ListItem();
                listItem.code = selection.getCode();
                listItem.name = selection.getDesc();
                listItems.add(listItem);
            }
            // The code is added only once the option is known to be kept, which keeps
            // fieldIds.get(index - 100) pointing at the option that produced the filter.
            fieldIds.add(option.getCode());
            listFilterData.setItems(listItems);
            filterData.add(listFilterData);
        }
    }

    /**
     * A multi-select list with item codes "0" and "1". fillQueryParams adds each checked code, as
     * a string, to the join degree list.
     */
    private void addParticipantFilter(int index, List<FilterData> filterData) {
        ListFilterData2 listFilterData = new ListFilterData2();
        listFilterData.setIndex(index);
        listFilterData.setTitle(StringResolver.getString(R.string.canyuchengdu));
        listFilterData.setMultipleSelected(true);
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.chuangjianren),"0"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.suoyouren),"1"));
        listFilterData.setItems(listItems);
        filterData.add(listFilterData);
    }

    /**
     * Builds the organization filter only when bizType is "2". For any other type, filter type 5
     * adds nothing, and findFilterByIndex(5) throws if a chip with index 5 is ever replayed.
     */
    private void addEmployeeFilter(int index, List<FilterData> filterData) {
        if("2".equals(bizType)) {
            OrganizationFilterData organizationFilterData = new OrganizationFilterData();
            organizationFilterData.setType("CRMPROJECT");
            // The scope list is fetched with the code from getAmountFieldCode, "F_ORDER" or
            // "F_CONTRACT", which throws for any other presenter class.
            organizationFilterData.setScopeList(AuthorityManager.getInstance().getScopeList(getAmountFieldCode(this)));
            organizationFilterData.setIndex(index);
            organizationFilterData.setValue(StringResolver.getString(R.string.suoyouyuangong));
            organizationFilterData.setParams(new HashMap<String,Object>());
            filterData.add(organizationFilterData);
        }
    }

    /**
     * The customer filter launches CustomerSelectFromNetActivity. Its params map starts empty and
     * later holds the "selected_customers" list that syncFilterState and fillQueryParams use.
     */
    private void addCustomerFilter(int index, List<FilterData> filterData) {
        IntentFilterData2 customerFilter = new IntentFilterData2();
        customerFilter.setIndex(index);
        customerFilter.setName(StringResolver.getString(R.string.suoshukehu));
        customerFilter.setValue(StringResolver.getString(R.string.quanbu));
        customerFilter.setParams(new HashMap<String, Object>());
        customerFilter.setClazz(CustomerSelectFromNetActivity.class);
        filterData.add(customerFilter);
    }

    /**
     * A two-field amount input whose left label depends on the presenter class. fillQueryParams
     * reads value1 as the minimum and value2 as the maximum.
     */
    private void addAmountFilter(int index, List<FilterData> filterData) {
        InputFilterData inputFilterData = new InputFilterData();
        inputFilterData.setIndex(index);
        inputFilterData.setLeftStr(getAmountLabel(this));
        inputFilterData.setRightStr(StringResolver.getString(R.string.danweiyuan));
        filterData.add(inputFilterData);
    }

    /**
     * Both timestamps start at 0, which fillQueryParams sends as an empty string. Unlike types 10
     * and 11, this date filter sets no title.
     */
    private void addDateRangeFilter(int index, List<FilterData> filterData) {
        TimeChooseFilterData2 dateFilter = new TimeChooseFilterData2();
        dateFilter.setIndex(index);
        dateFilter.setStartTimeStamp(0);
        dateFilter.setEndTimeStamp(0);
        filterData.add(dateFilter);
    }

    /**
     * Same shape as the type 3 date filter, but fillQueryParams sends its range as the service
     * start begin and end times.
     */
    private void addServiceStartFilter(int index, List<FilterData> filterData) {
        TimeChooseFilterData2 dateFilter = new TimeChooseFilterData2();
        dateFilter.setTitle(StringResolver.getString(R.string.fuwukaishishijian));
        dateFilter.setIndex(index);
        dateFilter.setStartTimeStamp(0);
        dateFilter.setEndTimeStamp(0);
        filterData.add(dateFilter);
    }

    /**
     * Same shape again, but its range goes to the service stop begin and end times.
     */
    private void addServiceEndFilter(int index, List<FilterData> filterData) {
        TimeChooseFilterData2 dateFilter = new TimeChooseFilterData2();
        dateFilter.setTitle(StringResolver.getString(R.string.fuwujieshushijian));
        dateFilter.setIndex(index);
        dateFilter.setStartTimeStamp(0);
        dateFilter.setEndTimeStamp(0);
        filterData.add(dateFilter);
    }

    /**
     * Item codes "-2", "0", "1", "2" and "-1". Each checked code is converted with
     * NumberParser.toInt and added to the approve status list.
     */
    private void addApprovalStatusFilter(int index, List<FilterData> filterData) {
        ListFilterData2 listFilterData = new ListFilterData2();
        listFilterData.setIndex(index);
        listFilterData.setTitle(StringResolver.getString(R.string.shenpizhuangtai));
        listFilterData.setMultipleSelected(true);
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.weikaishi),"-2"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.daishenpi),"0"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.shenpitongguo),"1"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.shenpiweitongguo),"2"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.yichexiao),"-1"));
        listFilterData.setItems(listItems);
        filterData.add(listFilterData);
    }

    /**
     * Item codes "1", "2" and "3". Each checked code is converted with NumberParser.toInt and
     * added to the receipts status list.
     */
    private void addPaymentStatusFilter(int index, List<FilterData> filterData) {
        ListFilterData2 listFilterData = new ListFilterData2();
        listFilterData.setIndex(index);
        listFilterData.setTitle(StringResolver.getString(R.string.huikuanzhuangtai));
        listFilterData.setMultipleSelected(true);
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.weihuikuan),"1"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.bufenhuikuan),"2"));
        listItems.add(new ListFilterData2.ListItem(StringResolver.getString(R.string.quanbuhuikuan),"3"));
        listFilterData.setItems(listItems);
        filterData.add(listFilterData);
    }

    /**
     * Chooses the amount label by runtime class. It throws for any presenter that is neither an
     * OrderFilterPresenter nor a ContractFilterPresenter.
     */
    private String getAmountLabel(BizFilterPresenter curPresenter) {
        if (curPresenter instanceof OrderFilterPresenter) {
            return StringResolver.getString(R.string.dingdanjine);
        } else if (curPresenter instanceof ContractFilterPresenter) {
            return StringResolver.getString(R.string.hetongjine);
        } else {
            throw new RuntimeException("unknow presenter");
        }
    }

    /**
     * Returns "F_ORDER" or "F_CONTRACT" by runtime class and throws otherwise. Only
     * addEmployeeFilter uses it, as the key for the authority scope list.
     */
    private String getAmountFieldCode(BizFilterPresenter curPresenter) {
        if (curPresenter instanceof OrderFilterPresenter) {
            return "F_ORDER";
        } else if (curPresenter instanceof ContractFilterPresenter) {
            return "F_CONTRACT";
        } else {
            throw new RuntimeException("unknow presenter");
        }
    }

    /**
     * Both branches show the current sortName; only the second also hands the view the menu so it
     * can offer other choices.
     */
    public void showSortLabel(boolean singleShort) {
        if (singleShort) {
            getView().showSortLabel(sortName);
        } else {
            getView().showSortLabelWithMenu(sortName, sortMenu);
        }
    }

    /**
     * Copies the customer selection into the filter's result first, so the panel the view opens
     * shows the customers currently chosen.
     */
    public void showFilterState() {
        // 恢复当前客户状态
        restoreSelectedCustomers();
        getView().showFilterState(filterDataList);
    }

    private void restoreSelectedCustomers() {
        // The cast assumes index 1 holds the customer filter, and findFilterByIndex throws if the
        // subclass did not list type 1. Whatever list sits under "selected_customers", or null, is
        // stored as the result for key 1.
        IntentFilterData2 customerFilter = (IntentFilterData2) findFilterByIndex(1);
        customerFilter.getResult().put(1, customerFilter.getParams().get("selected_customers"));
    }

    public void openSearch() {
        getView().openSearch();
    }

    /**
     * Expects a list shaped as [label, code]: position 0 becomes sortName and position 1 becomes
     * sortOrder. A null list is ignored. Only the label is refreshed here; the new order takes
     * effect on the next applyFilter or loadMore.
     */
    public void setSortSelection(List params) {
        if (params != null) {
            this.sortOrder = (String) params.get(1);
            this.sortName = (String) params.get(0);
            getView().showSortLabel(sortName);
        }
    }

    /**
     * Turns a map keyed by filter index into chips, then rebuilds the panel from those chips and
     * shows them. The chip list is cleared first, so the result reflects only this map. Value
     * shapes by key: 1 is a list of ItemModel; 2 is [min, max] strings; 3, 10 and 11 are maps with
     * timestamps and a checked index; 5 is a map with a "select" code list; 0, 4, 6 and dynamic
     * indexes are lists of checked ListItems.
     */
    public void applyFilterValues(Map filterValues) {
        List<SelectFilterListAdapter.SelectFilterItem> selected = selectedFilters.getData();
        selected.clear();

        Iterator<Integer> iter = filterValues.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();

            // Inside this switch, continue skips straight to the next key; break ends only the
            // switch.
            switch (key) {
                case 1://所属客户
                    // One chip per customer, with the customer's own code and name.
                    ArrayList<ItemModel> customers = (ArrayList<ItemModel>) filterValues.get(key);

                    if (CollectionUtils.isEmpty(customers)) {
                        continue;
                    }
                    Iterator<ItemModel> customerIter = customers.iterator();
                    while (customerIter.hasNext()) {
                        ItemModel customer = customerIter.next();

                        selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                customer.getCode(), customer.getName()));
                    }
                    break;
                case 2://金额
                    // Only one side may be filled, and the empty side is written as "NULL" in the
                    // chip code. For example, min "100" and max "" give code "100,NULL" with a
                    // "greater or equal" style label, while "100" and "500" give "100,500". With
                    // both sides empty no chip is added.
                    List<String> strings = (List<String>) filterValues.get(key);
                    if (strings == null || strings.isEmpty()) {
                        continue;
                    }

                    String minStr = strings.get(0);
                    String maxStr = strings.get(1);

                    if (!TextUtils.isEmpty(minStr) || !TextUtils.isEmpty(maxStr)) {
                        if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                            String desc = minStr + StringResolver.getString(R.string.yuan) + "-" + maxStr + StringResolver.getString(R.string.yuan);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    minStr + "," + maxStr, desc));
                        } else if (!TextUtils.isEmpty(minStr) && TextUtils.isEmpty(maxStr)) {
                            String desc = StringResolver.getString(R.string.dayudengyu) + minStr + StringResolver.getString(R.string.yuan);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    minStr + ",NULL", desc));
                        } else if (TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                            String desc = StringResolver.getString(R.string.xiaoyudengyu) + maxStr + StringResolver.getString(R.string.yuan);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "NULL," + maxStr, desc));
                        }
                    }
                    break;
                case 3://时间段
                    // The chip code packs checkedIndex, start and end as "index,start,end".
                    // Indexes 0, 1 and 2 use a fixed preset label. Index -1 builds its label from
                    // the dates, and other indexes add no chip.
                    HashMap map = (HashMap) filterValues.get(key);
                    if (map == null) {
                        continue;
                    }
                    Long startTime = (Long) map.get("startTimestamp");
                    Long endTime = (Long) map.get("endTimestamp");

                    switch ((Integer) map.get("checkedIndex")) {
                        case 0:
                            String desc = StringResolver.getString(R.string.jinri);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "0," + startTime + "," + endTime, desc));
                            break;
                        case 1:
                            desc = StringResolver.getString(R.string.benzhou);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "1," + startTime + "," + endTime, desc));
                            break;
                        case 2:
                            desc = StringResolver.getString(R.string.benyue);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "2," + startTime + "," + endTime, desc));
                            break;
                        case -1:
                            // For the custom range, a timestamp of 0 means that side is open. Both
                            // set gives a "start-end" label; one side gives a label formatted from
                            // a single-date resource; both 0 adds no chip. Dates are formatted as
                            // yyyy/MM/dd.
                            if (startTime != 0 && endTime != 0) {

                                desc = DateFormat.format("yyyy/MM/dd", new Date(startTime)).toString()
                                        + "-" + DateFormat.format("yyyy/MM/dd", new Date(endTime)).toString();
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, desc));
                            } else if (startTime != 0) {
                                String date = DateFormat.format("yyyy/MM/dd", new Date(startTime)).toString();
                                desc = String.format(Locale.getDefault(), StringResolver.getString(R.string.yihou), date);
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, desc));
                            } else if (endTime != 0) {

                                String strEndTime = DateFormat.format("yyyy/MM/dd", new Date(endTime)).toString();
                                desc = String.format(Locale.getDefault(), StringResolver.getString(R.string.yiqian), strEndTime);
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, desc));
                            }
                            break;
                    }


                    break;
                // Approval and payment status share this path: one chip per checked item, keyed by
                // the status filter's index, carrying the item's code and name.
                case 4:
                case 6:
                    //审批状态、回款状态
                    List<ListFilterData2.ListItem> stList = (List<ListFilterData2.ListItem>) filterValues.get(key);

                    if (CollectionUtils.isEmpty(stList)) {
                        continue;
                    }
                    Iterator<ListFilterData2.ListItem> iterator = stList.iterator();
                    while (iterator.hasNext()) {
                        ListFilterData2.ListItem item = iterator.next();
                        selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                item.code, item.name));
                    }
                    break;
                case 5://所属员工
                    // Each selected code is looked up in the contact repository first, then in the
                    // employee repository, and the chip takes the name from whichever matches. A
                    // code found in neither gets no chip.
                    ContactRepository contactsDB = EmployeeManager.getContactRepository();
                    EmployeeRepository empDB = EmployeeManager.getEmployeeRepository();
                    map = (HashMap) filterValues.get(key);
                    if (map == null) {
                        continue;
                    }
                    ArrayList<String> codeList = (ArrayList<String>) map.get("select");
                    if (codeList == null || codeList.isEmpty()) {
                        continue;
                    }

                    Iterator<String> str = codeList.iterator();
                    while (str.hasNext()) {
                        String tmpCode = str.next();
                        CustomerEntity cusEntity = contactsDB.findByCode(tmpCode);
                        if (cusEntity != null) {
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    tmpCode, cusEntity.getName()));
                        } else {
                            Employee employee = empDB.findByCode(tmpCode);
                            if (employee != null) {
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        tmpCode, employee.getName()));
                            }
                        }
                    }
                    break;
                case 10:
                    // Same as key 3, except that the value must be a HashMap and each label
                    // carries a literal prefix that tells it apart from the key 11 chips.
                    if (!(filterValues.get(key) instanceof HashMap)) {
                        continue;
                    }
                    map = (HashMap) filterValues.get(key);
                    if (map == null) {
                        continue;
                    }
                    startTime = (Long) map.get("startTimestamp");
                    endTime = (Long) map.get("endTimestamp");

                    switch ((Integer) map.get("checkedIndex")) {
                        case 0:
                            String desc = StringResolver.getString(R.string.jinri);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "0," + startTime + "," + endTime, "服务开始:" + desc));
                            break;
                        case 1:
                            desc = StringResolver.getString(R.string.benzhou);

                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "1," + startTime + "," + endTime, "服务开始:" + desc));
                            break;
                        case 2:
                            desc = StringResolver.getString(R.string.benyue);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "2," + startTime + "," + endTime, "服务开始:" + desc));
                            break;
                        case -1:
                            if (startTime != 0 && endTime != 0) {

                                desc = DateFormat.format("yyyy/MM/dd", new Date(startTime)).toString()
                                        + "-" + DateFormat.format("yyyy/MM/dd", new Date(endTime)).toString();
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, "服务开始:" + desc));
                            } else if (startTime != 0) {
                                String date = DateFormat.format("yyyy/MM/dd", new Date(startTime)).toString();
                                desc = String.format(Locale.getDefault(), StringResolver.getString(R.string.yihou), date);
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, "服务开始:" + desc));
                            } else if (endTime != 0) {

                                String strEndTime = DateFormat.format("yyyy/MM/dd", new Date(endTime)).toString();
                                desc = String.format(Locale.getDefault(), StringResolver.getString(R.string.yiqian), strEndTime);
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, "服务开始:" + desc));
                            }
                            break;
                    }
                    break;
                case 11:
                    // Mirrors key 10 with a different literal label prefix. The chip codes keep
                    // the same "index,start,end" shape.
                    if (!(filterValues.get(key) instanceof HashMap)) {
                        continue;
                    }
                    map = (HashMap) filterValues.get(key);
                    if (map == null) {
                        continue;
                    }
                    startTime = (Long) map.get("startTimestamp");
                    endTime = (Long) map.get("endTimestamp");

                    switch ((Integer) map.get("checkedIndex")) {
                        case 0:
                            String desc = StringResolver.getString(R.string.jinri);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "0," + startTime + "," + endTime, "服务结束:" + desc));
                            break;
                        case 1:
                            desc = StringResolver.getString(R.string.benzhou);

                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "1," + startTime + "," + endTime, "服务结束:" + desc));
                            break;
                        case 2:
                            desc = StringResolver.getString(R.string.benyue);
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    "2," + startTime + "," + endTime, "服务结束:" + desc));
                            break;
                        case -1:
                            if (startTime != 0 && endTime != 0) {

                                desc = DateFormat.format("yyyy/MM/dd", new Date(startTime)).toString()
                                        + "-" + DateFormat.format("yyyy/MM/dd", new Date(endTime)).toString();
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, "服务结束:" + desc));
                            } else if (startTime != 0) {
                                String date = DateFormat.format("yyyy/MM/dd", new Date(startTime)).toString();
                                desc = String.format(Locale.getDefault(), StringResolver.getString(R.string.yihou), date);
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, "服务结束:" + desc));
                            } else if (endTime != 0) {

                                String strEndTime = DateFormat.format("yyyy/MM/dd", new Date(endTime)).toString();
                                desc = String.format(Locale.getDefault(), StringResolver.getString(R.string.yiqian), strEndTime);
                                selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                        "-1," + startTime + "," + endTime, "服务结束:" + desc));
                            }
                            break;
                    }
                    break;
                case 0:
                    //参与程度
                    List<ListFilterData2.ListItem> jdList = (List<ListFilterData2.ListItem>) filterValues.get(key);

                    if (CollectionUtils.isEmpty(jdList)) {
                        continue;
                    }
                    Iterator<ListFilterData2.ListItem> iter0 = jdList.iterator();
                    while (iter0.hasNext()) {
                        ListFilterData2.ListItem item = iter0.next();
                        selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                item.code, item.name));
                    }
                    break;
                default:
                    // Only keys from 100 up to 100 + fieldIds.size() - 1 are treated as dynamic
                    // filters. Any other unknown key is ignored.
                    if (isFieldIndex(key)) {
                        List<ListFilterData2.ListItem> itemList = (ArrayList<ListFilterData2.ListItem>) filterValues.get(key);
                        if (CollectionUtils.isEmpty(itemList)) {
                            continue;
                        }
                        Iterator<ListFilterData2.ListItem> iterator1 = itemList.iterator();
                        while (iterator1.hasNext()) {
                            ListFilterData2.ListItem item = iterator1.next();
                            selected.add(new SelectFilterListAdapter.SelectFilterItem(key,
                                    item.code, item.name));
                        }
                    }
                    break;
            }
        }

        // The customer label is read from the entry under the request code derived from index 1.
        // If it is missing, the label is null, and syncFilterState falls back to the default text.
        selectedCustomerName = (String) filterValues.get(IntentFilterView2.toRequestCode(1));

        // Rebuilds the panel before showing the chips, so both views reflect the same selection.
        syncFilterState();
        getView().showSelectedFilters(selectedFilters);
    }

    /**
     * Removes only the first chip equal to target, then clears the customer label if no customer
     * chip is left. Finally it rebuilds the panel and shows the chips, as applyFilterValues does.
     */
    public void removeSelectedFilter(SelectFilterListAdapter.SelectFilterItem target) {
        List<SelectFilterListAdapter.SelectFilterItem> selected = selectedFilters.getData();
        Iterator<SelectFilterListAdapter.SelectFilterItem> iter2 = selected.iterator();

        while (iter2.hasNext()) {
            SelectFilterListAdapter.SelectFilterItem cur = iter2.next();

            if (cur.equals(target)) {
                iter2.remove();
                break;
            }
        }

        boolean hasCustomer = false;
        for (SelectFilterListAdapter.SelectFilterItem cur : selected) {
            // The flag becomes true as soon as any remaining chip has index 1, the customer
            // filter.
            hasCustomer |= cur.getIndex() == 1;
        }
        if (!hasCustomer) {
            selectedCustomerName = null;
        }

        syncFilterState();
        getView().showSelectedFilters(selectedFilters);
    }

    /**
     * Runs in two passes. The first resets every filter to its empty state: items unchecked,
     * inputs empty, timestamps 0 with checked index -1, intent params cleared and the organization
     * selection cleared. The second replays each chip into the filter with the chip's index.
     * Because of the reset, anything set on the panel without a matching chip is lost here.
     */
    private void syncFilterState() {
        List<FilterData> filterDataList = this.filterDataList.getData();
        Iterator<FilterData> iterator = filterDataList.iterator();
        while (iterator.hasNext()) {
            FilterData dataNodel = iterator.next();

            if (dataNodel instanceof ListFilterData2) {
                Iterator<ListFilterData2.ListItem> itemIter = ((ListFilterData2) dataNodel).getItems().iterator();

                while (itemIter.hasNext()) {
                    itemIter.next().isChecked = false;
                }
            } else if (dataNodel instanceof InputFilterData) {
                ((InputFilterData) dataNodel).setValue1("");
                ((InputFilterData) dataNodel).setValue2("");
            } else if (dataNodel instanceof TimeChooseFilterData2) {
                ((TimeChooseFilterData2) dataNodel).setStartTimeStamp(0);
                ((TimeChooseFilterData2) dataNodel).setEndTimeStamp(0);
                ((TimeChooseFilterData2) dataNodel).setCheckedIndex(-1);
            } else if (dataNodel instanceof IntentFilterData2) {
                ((IntentFilterData2) dataNodel).getParams().clear();

                // Clearing the params also drops the customer list, so only the label is set here;
                // pass two rebuilds the list from the chips.
                if (dataNodel.getIndex() == 1) {
                    IntentFilterData2 customer = (IntentFilterData2) dataNodel;

                    if (TextUtils.isEmpty(selectedCustomerName)) {
                        customer.setValue(StringResolver.getString(R.string.quanbu));
                    } else {
                        customer.setValue(selectedCustomerName);
                    }
                }
            } else if (dataNodel instanceof OrganizationFilterData) {
                ((OrganizationFilterData) dataNodel).getSelected().clear();
                ((OrganizationFilterData) dataNodel).setValue(StringResolver.getString(R.string.suoyouyuangong));
            }
        }

        List<SelectFilterListAdapter.SelectFilterItem> selected = selectedFilters.getData();
        // With no chips, the panel is left fully reset.
        if (CollectionUtils.isEmpty(selected)) {
            return;
        }

        Iterator<SelectFilterListAdapter.SelectFilterItem> iterator1 = selected.iterator();
        while (iterator1.hasNext()) {
            SelectFilterListAdapter.SelectFilterItem item = iterator1.next();

            int index = item.getIndex();

            switch (index) {
                case 1:
                    FilterData customerFilter = findFilterByIndex(index);
                    // Params were cleared in pass one, so the first customer chip creates the
                    // list. Each chip then adds a checked ItemModel with its code and name, which
                    // fillQueryParams later sends.
                    List<ItemModel> customers = (List<ItemModel>) ((IntentFilterData2) customerFilter).getParams().get("selected_customers");

                    if (customers == null) {
                        customers = new ArrayList<>();
                        ((IntentFilterData2) customerFilter).getParams().put("selected_customers", customers);
                    }

                    ItemModel customer = new ItemModel();
                    customer.setCode(item.getCode());
                    customer.setName(item.getName());
                    customer.setChecked(true);
                    customers.add(customer);
                    break;
                case 6:
                case 4:
                    // Checks every item whose code equals the chip's code. A chip code absent from
                    // the list checks nothing.
                    ListFilterData2 listData = (ListFilterData2) findFilterByIndex(index);

                    List<ListFilterData2.ListItem> listItems = listData.getItems();
                    Iterator<ListFilterData2.ListItem> iter3 = listItems.iterator();
                    while (iter3.hasNext()) {
                        ListFilterData2.ListItem listItem = iter3.next();

                        if (listItem.code.equals(item.getCode())) {
                            listItem.isChecked = true;
                        }
                    }
                    break;
                case 0:
                    // Same matching as the status lists, applied to the participation filter.
                    ListFilterData2 listFilterData2 = (ListFilterData2) findFilterByIndex(index);

                    List<ListFilterData2.ListItem> listItems2 = listFilterData2.getItems();
                    Iterator<ListFilterData2.ListItem> iter4 = listItems2.iterator();
                    while (iter4.hasNext()) {
                        ListFilterData2.ListItem listItem = iter4.next();

                        if (listItem.code.equals(item.getCode())) {
                            listItem.isChecked = true;
                        }
                    }
                    break;
                case 5:
                    FilterData filterData = findFilterByIndex(index);
                    List<String> userCodeTable = ((OrganizationFilterData) filterData).getSelected();
                    // Each index-5 chip adds its code to the organization filter's selection, so
                    // the selection ends up in chip order.
                    userCodeTable.add(item.getCode());

                    // The label is recomputed after each code is added, so the last pass sets it.
                    // One code gives "A", two give "A,B" and three "A,B,C". More give "A,B,C等",
                    // and codes after the third are not listed.
                    if (!userCodeTable.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < userCodeTable.size(); i++) {

                            String code = userCodeTable.get(i);

                            if (i == 2 && userCodeTable.size() > 3) {
                                stringBuilder.append(DisplayTextUtils.getDisplayName(code)).append("等");
                                break;
                            } else {
                                if (i == userCodeTable.size() - 1) {
                                    stringBuilder.append(DisplayTextUtils.getDisplayName(code));
                                } else {
                                    stringBuilder.append(DisplayTextUtils.getDisplayName(code)).append(",");
                                }
                            }
                        }
                        ((OrganizationFilterData) filterData).setValue(stringBuilder.toString());
                    }
                    break;
                case 2:
                    FilterData amountFilter = findFilterByIndex(index);

                    // Reverses the amount chip encoding. "100,NULL" gives value1 "100" and value2
                    // "", while "NULL,500" gives "" and "500".
                    String[] moneyArr = item.getCode().split(",");
                    ((InputFilterData) amountFilter).setValue1("NULL".equals(moneyArr[0]) ? "" : moneyArr[0]);
                    ((InputFilterData) amountFilter).setValue2("NULL".equals(moneyArr[1]) ? "" : moneyArr[1]);
                    break;
                case 3:
                case 10:
                    FilterData dateFilter = findFilterByIndex(index);

                    // Reverses the date chip encoding. "-1,1000,0" sets checked index -1, start
                    // 1000 and end 0.
                    String[] timeArr = item.getCode().split(",");
                    ((TimeChooseFilterData2) dateFilter).setCheckedIndex(Integer.parseInt(timeArr[0]));
                    ((TimeChooseFilterData2) dateFilter).setStartTimeStamp(Long.parseLong(timeArr[1]));
                    ((TimeChooseFilterData2) dateFilter).setEndTimeStamp(Long.parseLong(timeArr[2]));
                    break;
                case 11:
                    // Key 11 chips are parsed the same way as keys 3 and 10.
                    dateFilter = findFilterByIndex(index);

                    timeArr = item.getCode().split(",");
                    ((TimeChooseFilterData2) dateFilter).setCheckedIndex(Integer.parseInt(timeArr[0]));
                    ((TimeChooseFilterData2) dateFilter).setStartTimeStamp(Long.parseLong(timeArr[1]));
                    ((TimeChooseFilterData2) dateFilter).setEndTimeStamp(Long.parseLong(timeArr[2]));
                    break;
                default:
                    // Dynamic filter chips are matched by item code, as for the fixed list
                    // filters.
                    if (isFieldIndex(index)) {
                        listData = (ListFilterData2) findFilterByIndex(index);

                        listItems = listData.getItems();
                        iter3 = listItems.iterator();
                        while (iter3.hasNext()) {
                            ListFilterData2.ListItem listItem = iter3.next();

                            if (listItem.code.equals(item.getCode())) {
                                listItem.isChecked = true;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first filter in the panel whose index matches, by a linear scan. Callers cast
     * the result to the type they expect. Asking for an index the subclass never built throws a
     * RuntimeException instead of returning null.
     */
    private FilterData findFilterByIndex(int index) {
        Iterator<FilterData> dataIterator = filterDataList.getData().iterator();
        while (dataIterator.hasNext()) {
            FilterData next = dataIterator.next();

            if (next.getIndex() == index) {
                return next;
            }
        }
        throw new RuntimeException("BizFragmentPresenter中不能依据Index找到对应的FilterData");
    }

    private boolean isFieldIndex(int index) {
        // With three entries in fieldIds, indexes 100, 101 and 102 pass, while 99 and 103 do not.
        int fieldPos = index - 100;
        return fieldPos >= 0 && fieldPos < fieldIds.size();
    }

    /**
     * Rebuilds the query from the current filters before loading. loadMore instead reuses the
     * params from the last applyFilter and only passes the current sort code.
     */
    public void applyFilter() {
        // The params are rebuilt before the load so that the new first page uses the current
        // panel; loadMore depends on this to page through the same query.
        fillQueryParams(listParams);
        loadBizList(sortOrder, listParams);
        getView().showFilterPanel();
    }

    public void loadMore() {
        // listParams is not rebuilt here. Before any applyFilter it still holds the fields of the
        // instance created in the constructor.
        loadNextPage(sortOrder, listParams);
        getView().showFilterPanel();
    }

    /**
     * Converts the panel model into request fields. reset must come first, because the list fields
     * below are only appended to and would otherwise keep values from the previous call.
     */
    private void fillQueryParams(BizQueryParams params) {
        params.reset();
        params.setManagerType(bizType);
        params.setTemplateId(searchKeyword);

        Iterator<FilterData> dataIterator = filterDataList.getData().iterator();

        while (dataIterator.hasNext()) {
            FilterData curData = dataIterator.next();

            int index = curData.getIndex();
            switch (index) {
                case 1://所属客户
                    IntentFilterData2 customerFilter = (IntentFilterData2) curData;
                    List<ItemModel> customers =
                            (List<ItemModel>) customerFilter.getParams().get("selected_customers");

                    // Only customers whose ItemModel is checked are sent; syncFilterState marks
                    // every replayed customer as checked.
                    if (!CollectionUtils.isEmpty(customers)) {
                        Iterator<ItemModel> iterator1 = customers.iterator();
                        while (iterator1.hasNext()) {
                            ItemModel next = iterator1.next();

                            if (next.isChecked()) {
                                params.getCustomerCode().add(next.getCode());
                            }
                        }
                    }
                    break;
                case 2://金额
                    InputFilterData inputFilterData = (InputFilterData) curData;

                    String minStr = inputFilterData.getValue1();
                    String maxStr = inputFilterData.getValue2();
                    // An empty input sends null for that bound. Other text goes through the
                    // BigDecimal string constructor, which throws NumberFormatException for text
                    // that is not a number.
                    params.setMinMoney(TextUtils.isEmpty(minStr) ? null : new BigDecimal(minStr));
                    params.setMaxMoney(TextUtils.isEmpty(maxStr) ? null : new BigDecimal(maxStr));

                    break;
                case 3://时间段
                    TimeChooseFilterData2 timeFilterData = (TimeChooseFilterData2) curData;
                    long startTimestamp = timeFilterData.getStartTimeStamp();
                    long endTimestamp = timeFilterData.getEndTimeStamp();
                    // A timestamp of 0 means no bound and is sent as an empty string; any other
                    // value is sent as its decimal text, so 1500 becomes "1500".
                    params.setBeginTime(startTimestamp == 0 ? "" : startTimestamp + "");
                    params.setEndTime(endTimestamp == 0 ? "" : endTimestamp + "");
                    break;
                case 4://审批状态
                    ListFilterData2 statusFilter = (ListFilterData2) curData;

                    List<ListFilterData2.ListItem> items = statusFilter.getItems();
                    Iterator<ListFilterData2.ListItem> iterator1 = items.iterator();
                    while (iterator1.hasNext()) {
                        ListFilterData2.ListItem next = iterator1.next();

                        if (next.isChecked) {
                            // Each checked status code is converted with NumberParser.toInt before
                            // it is added.
                            params.getApproveStatus().add(NumberParser.toInt(next.code));
                        }
                    }
                    break;
                case 6://回款状态
                    statusFilter = (ListFilterData2) curData;

                    items = statusFilter.getItems();
                    iterator1 = items.iterator();
                    while (iterator1.hasNext()) {
                        ListFilterData2.ListItem next = iterator1.next();

                        if (next.isChecked) {
                            params.getReceiptsStatus().add(NumberParser.toInt(next.code));
                        }
                    }
                    break;
                case 10://服务开始时间
                    timeFilterData = (TimeChooseFilterData2) curData;
                    startTimestamp = timeFilterData.getStartTimeStamp();
                    endTimestamp = timeFilterData.getEndTimeStamp();
                    params.setServerStartBeginTime(startTimestamp == 0 ? "" : startTimestamp + "");
                    params.setServerStartEndTime(endTimestamp == 0 ? "" : endTimestamp + "");
                    break;
                case 11://服务结束时间
                    timeFilterData = (TimeChooseFilterData2) curData;
                    startTimestamp = timeFilterData.getStartTimeStamp();
                    endTimestamp = timeFilterData.getEndTimeStamp();
                    params.setServerStopBeginTime(startTimestamp == 0 ? "" : startTimestamp + "");
                    params.setServerStopEndTime(endTimestamp == 0 ? "" : endTimestamp + "");
                    break;
                case 5://所属用户
                    ContactRepository contactRepository = EmployeeManager.getContactRepository();
                    EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();

                    // Codes are sorted the same way as in applyFilterValues. Codes found as
                    // contacts go to the sub department list, codes found only as employees go to
                    // the sub employee list, and codes found in neither are dropped.
                    List<String> selected = ((OrganizationFilterData) curData).getSelected();
                    if (CollectionUtils.isEmpty(selected)) {
                        continue;
                    }
                    Iterator<String> stringIterator = selected.iterator();
                    while (stringIterator.hasNext()) {
                        String code = stringIterator.next();

                        CustomerEntity cusEntity = contactRepository.findByCode(code);

                        if (cusEntity != null) {
                            params.getSubDeptCode().add(code);
                        } else {
                            Employee employee = employeeRepository.findByCode(code);

                            if (employee != null) {
                                params.getSubEmpCode().add(code);
                            }
                        }
                    }
                    break;
                case 0://参与程度
                    ListFilterData2 listData2 = (ListFilterData2) curData;

                    List<ListFilterData2.ListItem> stList = listData2.getItems();
                    Iterator<ListFilterData2.ListItem> iter2 = stList.iterator();
                    while (iter2.hasNext()) {
                        ListFilterData2.ListItem item = iter2.next();

                        if (item.isChecked) {
                            // Participation codes are sent as strings, without conversion.
                            params.getJoinDegree().add(item.code);
                        }
                    }
                    break;
                default:
                    // An option parameter is added only when at least one item is checked; the
                    // break inside leaves the switch for this filter.
                    if (isFieldIndex(index)) {
                        BizQueryParams.BizOptionParam param = new BizQueryParams.BizOptionParam();
                        // Recovers the option code from the filter index; index 101, for example,
                        // reads fieldIds position 1.
                        param.setOptionCode(fieldIds.get(index - 100));
                        List<ListFilterData2.ListItem> listItems = ((ListFilterData2)curData).getItems();
                        List<String> selections = new ArrayList<>();
                        for (ListFilterData2.ListItem item : listItems) {
                            if (item.isChecked) {
                                selections.add(item.code);
                            }
                        }
                        if (CollectionUtils.isEmpty(selections)) {
                            break;
                        }
                        param.setSelections(selections);
                        params.getBizOptions().add(param);
                    }
                    break;

            }
        }
    }

    /**
     * Joined with bizType to form the cache key for saving and restoring filters.
     */
    protected abstract String getListKeyPrefix();

    /**
     * Must add at least one item, and should mark one as selected. An empty menu makes initFilters
     * throw, and with nothing selected the sort code and label stay null.
     */
    protected abstract void setSortMenu(MenuItemList sortMenu);

    /**
     * The default empty string is sent as the template id.
     */
    protected String getDefaultKeyword() {
        return "";
    }

    /**
     * The default null means filter type 100 adds no filters, and fieldIds stays empty.
     */
    protected List<CustomOption2> getDynamicFields() {
        return null;
    }

    /**
     * Codes handled by buildFilters are 0 to 6, 10, 11 and 100; any other code is skipped.
     */
    protected abstract void setFilterTypes(List<Integer> filterTypes);

    /**
     * Called by applyFilter with the current sort code and params freshly rebuilt from the panel.
     */
    protected abstract void loadBizList(String sortCode, BizQueryParams params);

    /**
     * Called by loadMore with the sort code and the params built by the last applyFilter.
     */
    protected abstract void loadNextPage(String sortCode, BizQueryParams params);

    /**
     * Callbacks the presenter drives. T is the list item type, passed with a total whose type the
     * interface leaves open.
     */
    public interface BizFilterView<T> {
        void openSearch();

        void showFilterState(FilterState filterState);

        void showSelectedFilters(SelectedFilterList selectedFilterList);

        void showSortLabel(String sortLabel);

        void showSortLabelWithMenu(String sortLabel, MenuItemList menuItemList);

        /**
         * Receives a fresh page of items of type T together with a total.
         */
        void showItems(List<T> data, Object total);

        void setLoadMoreEnabled(boolean enabled);

        void showFilterPanel();

        /**
         * Receives a further page of items to append, with a total.
         */
        void appendItems(List<T> data, Object total);

        void showEmptyMessage(String message);

        void cancelTimeout();
    }
}
