/*
 * Drives a paged list of expected sale orders. It builds a sort menu and filter groups from
 * configuration, turns the user's chosen filters into a query, fetches pages on a background
 * executor and posts the results to the view on the UI thread. init must run first, because
 * refresh, loadMore and the filter methods read the sortMenu, filterState and selectedFilters it
 * creates. Chosen filters exist in two forms: selectedFilters holds the chips, and syncFilterState
 * rewrites the checked state inside filterState from them, which is all that buildQueryParam
 * reads. pageIndex is shared between UI calls and worker threads and is only changed while holding
 * the presenter's monitor.
 */
package com.talnodex.hqcrm.awaitsaleorder.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.InputFilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.deprecated._customer.dao.CustomerCategoryLoader;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SelectFilterListAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderItem;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderPage;
import com.talnodex.hqcrm.awaitsaleorder.model.SelectedFilterList;
import com.talnodex.hqcrm.awaitsaleorder.search.SaleOrderListService;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预计出单数据处理
 *
 */
public class AwaitSaleOrderPresenter extends BasePresenter<AwaitSaleOrderPresenter.AwaitSaleOrderView> {

    /**
     * Used both for page requests on the worker thread and, during init, for synchronously loading
     * the sales-funnel and contact-period configuration.
     */
    private SaleOrderListService listService = new SaleOrderListService();

    /**
     * One-based page number. refresh resets it, loadMore advances it, and a failed loadMore rolls
     * it back.
     */
    private int pageIndex = 1;
    /**
     * Also serves as the full-page threshold in the hasMore tests.
     */
    private int pageSize = 10;

    /**
     * Sort code sent with every query: "5" or "6" from the default menu, or whatever
     * applySortSelection last stored.
     */
    private String orderType;
    /**
     * "3" when Config.isOwner() is true, otherwise "1". Besides being sent with the query, it
     * decides whether the index-8 owner filter exists at all.
     */
    private String projectType;
    private String sortLabel;
    private MenuItemList sortMenu;
    private FilterState filterState;
    private SelectedFilterList selectedFilters;

    /**
     * The order matters. projectType must be set before buildFilters because addOwnerFilter tests
     * it, and buildSortMenu must run before applyDefaultSort, which throws on an empty menu. The
     * configuration loads inside buildFilters run on the calling thread.
     */
    public void init() {
        projectType = Config.isOwner() ? "3" : "1";
        buildSortMenu();
        applyDefaultSort(sortMenu);
        buildFilters();
        initSelectedFilters();
    }

    private void buildSortMenu() {
        sortMenu = new MenuItemList();
        List<MenuItem> sortList = new ArrayList<>();
        // The codes "5" and "6" become orderType. Only the first item is preselected, so the first
        // entry is the default sort.
        MenuItem item1 = new MenuItem(false, StringResolver.getString(R.string.xiaoshoujieduan), "5", null);
        item1.setSelected(true);
        MenuItem item2 = new MenuItem(false, StringResolver.getString(R.string.jiarushijian), "6", null);
        sortList.add(item1);
        sortList.add(item2);
        sortMenu.setData(sortList);
    }

    /**
     * Takes the first selected item. If none is selected, orderType and sortLabel keep their
     * previous values, which are null on the first init.
     */
    private void applyDefaultSort(MenuItemList sortList) {
        if (CollectionUtils.isEmpty(sortList.getData())) {
            // An empty menu means buildSortMenu did not run first; failing here keeps queries from
            // going out without a sort code.
            throw new RuntimeException("未初始化排序条件");
        }

        for (MenuItem item : sortList.getData()) {
            if (item.isSelected()) {
                orderType = item.getCode();
                sortLabel = item.getName();
                break;
            }
        }
    }

    /**
     * Groups get indices 8 (owner, only when projectType is "3"), 0 (project status), 1 (stage)
     * and 2 (customer category). These indices are the keys that applySelectedFilters,
     * syncFilterState and buildQueryParam switch on.
     */
    private void buildFilters() {
        filterState = new FilterState();
        ArrayList<FilterData> filters = new ArrayList<>();
        addOwnerFilter(filters);
        addProjectStatusFilter(filters);
        addStageFilter(filters);
        addCustomerCategoryFilter(filters);

        filterState.setData(filters);
    }

    private void initSelectedFilters() {
        selectedFilters = new SelectedFilterList();
    }

    public synchronized void refresh() {
        pageIndex = 1;
        // The page number is copied before going async, so the worker always requests page 1 even
        // if loadMore changes pageIndex in the meantime.
        final int requestedPage = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SortAndFilterParam param = buildQueryParam();
                    final SaleOrderPage page = fetchPage(param, requestedPage, pageSize);

                    // An empty or null record list shows the no-data message instead of a page.
                    if (CollectionUtils.isEmpty(page.getRecords())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showEmptyMessage(StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        final List<SaleOrderItem> records = page.getRecords();
                        // An empty count is read as 0. A non-numeric count throws
                        // NumberFormatException, which the catch below turns into an empty-state
                        // message.
                        final int recordCount = Integer.parseInt(TextUtils.isEmpty(page.getRecordCount()) ? "0" : page.getRecordCount());
                        // More pages exist only when the page is full and its size differs from
                        // the total. For example, with pageSize 10, a total of 25 and 10 records
                        // this is true; a total of 10 gives false, and any page under 10 records
                        // gives false.
                        final boolean hasMore = records.size() == pageSize && records.size() != recordCount;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showFirstPage(records);
                                getView().showLoadMore(hasMore);
                            }
                        });
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmptyMessage(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    public synchronized void loadMore() {
        // Incrementing before the request means a second call made while one is still in flight
        // asks for the following page rather than the same one.
        pageIndex++;
        final int requestedPage = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SortAndFilterParam param = buildQueryParam();
                    final SaleOrderPage page = fetchPage(param, requestedPage, pageSize);
                    final int recordCount = Integer.parseInt(TextUtils.isEmpty(page.getRecordCount()) ? "0" : page.getRecordCount());

                    final List<SaleOrderItem> records = page.getRecords();
                    // Uses the same full-page rule as refresh, counting the records of earlier pages.
                    final boolean hasMore = records.size() == pageSize && (requestedPage - 1) * pageSize + records.size() != recordCount;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showNextPage(records);
                            getView().showLoadMore(hasMore);
                        }
                    });
                } catch (final Exception e) {
                    // Locking on the presenter matches the monitor held by refresh and loadMore.
                    // The rollback only happens if no later call has moved pageIndex. For example,
                    // if a refresh reset it to 1 while page 3 was loading, the failure leaves 1
                    // alone.
                    synchronized (AwaitSaleOrderPresenter.this) {
                        if (pageIndex == requestedPage) {
                            --pageIndex;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * When true, only the label is redrawn. When false, the header is shown together with the full
     * sort menu for choosing.
     */
    public void updateSortLabel(boolean highlight) {
        if (highlight) {
            getView().showSortLabel(sortLabel);
        } else {
            getView().showSortHeader(sortLabel, sortMenu);
        }
    }

    public void displayFilters() {
        getView().showFilterGroup(filterState);
    }

    public void openSearch() {
        getView().openSearch();
    }

    /**
     * Removes the first chip that is equal under SelectFilterItem.equals. It then rebuilds
     * filterState from the remaining chips, so the filter panel matches what is shown. No query is
     * issued here.
     */
    public void removeFilterItem(SelectFilterListAdapter.SelectFilterItem item) {
        for (Iterator<SelectFilterListAdapter.SelectFilterItem> iterator = selectedFilters.getData().iterator(); iterator.hasNext();) {
            if (iterator.next().equals(item)) {
                iterator.remove();
                break;
            }
        }
        syncFilterState();

        getView().showSelectedFilters(selectedFilters);
    }

    /**
     * The selection must hold the label at position 0 and the sort code at position 1. A null
     * selection changes nothing, and the new sort is only used by the next refresh or loadMore.
     */
    public void applySortSelection(List selection) {
        if (selection != null) {
            sortLabel = (String) selection.get(0);
            orderType = (String) selection.get(1);
            getView().showSortLabel(sortLabel);
        }
    }

    /**
     * Replaces every chip with ones built from a map keyed by filter index. Keys are cast to
     * Integer, so a key of another type throws ClassCastException, and keys with no case below are
     * ignored.
     */
    public void applySelectedFilters(Map selectMap) {
        List<SelectFilterListAdapter.SelectFilterItem> selectedList = selectedFilters.getData();
        selectedList.clear();

        Set keysSet = selectMap.keySet();
        for (Object key : keysSet) {

            // Indices 0 to 2 carry lists of checked items from the list filters, and each item
            // becomes one chip.
            switch ((Integer) key) {
                case 0:
                case 1:
                case 2:
                    List<ListFilterData2.ListItem> items = (List<ListFilterData2.ListItem>) selectMap.get(key);
                    if (items != null && !items.isEmpty()) {
                        for (ListFilterData2.ListItem listItem : items) {
                            SelectFilterListAdapter.SelectFilterItem filterItem = new SelectFilterListAdapter.SelectFilterItem((Integer) key, listItem.code, listItem.name);
                            selectedList.add(filterItem);
                        }
                    }
                    break;
                // Index 4 carries a two-element [min, max] list of strings, and a missing bound is
                // encoded as "NULL" in the code. For example, min "100" with an empty max gives
                // code "100,NULL" and a greater-or-equal label. If both bounds are empty, no chip
                // is added.
                case 4:
                    List list = (List) selectMap.get(key);
                    if (list != null && !list.isEmpty()) {
                        String min = (String) list.get(0);
                        String max = (String) list.get(1);
                        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                            break;
                        }

                        String showName = "";
                        String code = "";
                        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                            showName = min + StringResolver.getString(R.string.yuan) + "-" + max + StringResolver.getString(R.string.yuan);
                            code = min + "," + max;
                        } else if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                            showName = StringResolver.getString(R.string.dayudengyu) + min + StringResolver.getString(R.string.yuan);
                            code = min + ",NULL";
                        } else if (TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                            showName = StringResolver.getString(R.string.xiaoyudengyu) + max + StringResolver.getString(R.string.yuan);
                            code = "NULL," + max;
                        }

                        SelectFilterListAdapter.SelectFilterItem filterItem = new SelectFilterListAdapter.SelectFilterItem((Integer) key, code, showName);
                        selectedList.add(filterItem);
                    }
                    break;
                // Index 6 carries menu items, and each becomes a chip with its own code and name.
                case 6:
                    List<MenuItem> sortList = (ArrayList<MenuItem>) selectMap.get(key);
                    if (sortList != null && !sortList.isEmpty()) {
                        for (MenuItem menuItem : sortList) {
                            SelectFilterListAdapter.SelectFilterItem filterItem = new SelectFilterListAdapter.SelectFilterItem((Integer) key, menuItem.getCode(), menuItem.getName());
                            selectedList.add(filterItem);
                        }
                    }
                    break;
                // Index 7 carries a JSON array string of objects. optString gives an empty string
                // for a missing productCode or productName. On malformed JSON the trace is
                // printed, and chips added before the bad element are kept.
                case 7:
                    String pgd = (String) selectMap.get(key);
                    if (!TextUtils.isEmpty(pgd)) {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(pgd);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String productCode = jsonObject.optString("productCode");
                                String productName = jsonObject.optString("productName");
                                SelectFilterListAdapter.SelectFilterItem filterItem = new SelectFilterListAdapter.SelectFilterItem((Integer) key, productCode, productName);
                                selectedList.add(filterItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Index 8 carries a map whose "select" entry lists organization codes. Each code
                // is looked up as a contact first, then as an employee, and a code matching
                // neither produces no chip.
                case 8:
                    ContactRepository contactRepository = EmployeeManager.getContactRepository();
                    EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();
                    HashMap data = (HashMap) selectMap.get(key);
                    if (data != null) {
                        ArrayList<String> organizationEntityCodes = (ArrayList<String>) data.get("select");
                        if (organizationEntityCodes != null && !organizationEntityCodes.isEmpty()) {
                            for (String organizationEntityCode : organizationEntityCodes) {
                                CustomerEntity customerEntity = contactRepository.findByCode(organizationEntityCode);
                                if (customerEntity != null) {
                                    SelectFilterListAdapter.SelectFilterItem filterItem = new SelectFilterListAdapter.SelectFilterItem((Integer) key, organizationEntityCode, customerEntity.getName());
                                    selectedList.add(filterItem);
                                } else {
                                    Employee employee = employeeRepository.findByCode(organizationEntityCode);
                                    if (employee != null) {
                                        SelectFilterListAdapter.SelectFilterItem filterItem = new SelectFilterListAdapter.SelectFilterItem((Integer) key, organizationEntityCode, employee.getName());
                                        selectedList.add(filterItem);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        syncFilterState();

        getView().showSelectedFilters(selectedFilters);
    }

    /**
     * Does nothing before init has created filterState. Otherwise it first clears every group to
     * its unselected state, then re-applies chips for indices 0 to 2 and 8. Chips with other
     * indices have no group here, so they do not reach buildQueryParam.
     */
    private void syncFilterState() {
        if (filterState != null) {
            List<FilterData> filterDataList = filterState.getData();
            Iterator<FilterData> fIterator = filterDataList.iterator();
            while (fIterator.hasNext()) {
                FilterData filterData = fIterator.next();
                if (filterData instanceof ListFilterData2) {
                    List<ListFilterData2.ListItem> items = ((ListFilterData2) filterData).getItems();
                    for (ListFilterData2.ListItem item : items) {
                        item.isChecked = false;
                    }
                } else if (filterData instanceof OrganizationFilterData) {
                    ((OrganizationFilterData) filterData).getSelected().clear();
                    ((OrganizationFilterData) filterData).setValue(StringResolver.getString(R.string.suoyouyuangong));
                } else if (filterData instanceof InputFilterData) {
                    ((InputFilterData) filterData).setValue1("");
                    ((InputFilterData) filterData).setValue2("");
                } else if (filterData instanceof IntentFilterData2) {
                    ((IntentFilterData2) filterData).setValue(StringResolver.getString(R.string.quanbu));
                }
            }

            List<SelectFilterListAdapter.SelectFilterItem> selectList = selectedFilters.getData();
            if (selectList != null && !selectList.isEmpty()) {
                List<String> employeeCodes = new ArrayList<>();

                for (SelectFilterListAdapter.SelectFilterItem item : selectList) {

                    switch (item.getIndex()) {
                        case 0:
                        case 1:
                        case 2:
                            // findFilterByIndex throws when no group has this index. The cast
                            // assumes groups 0 to 2 are ListFilterData2.
                            FilterData filterData = findFilterByIndex(item.getIndex());
                            for (ListFilterData2.ListItem listItem : ((ListFilterData2) filterData).getItems()) {
                                if (listItem.code.equals(item.getCode())) {
                                    listItem.isChecked = true;
                                }
                            }
                            break;
                        case 8:
                            // employeeCodes collects codes across all index-8 chips, and the same
                            // list is reassigned on every chip. The label is rebuilt each time, so
                            // the last pass leaves a label covering all of them.
                            FilterData filterData2 = findFilterByIndex(item.getIndex());
                            employeeCodes.add(item.getCode());
                            ((OrganizationFilterData) filterData2).setSelected(employeeCodes);
                            if (!employeeCodes.isEmpty()) {
                                // Show at most three names, then "等"
                                StringBuilder sBuilder = new StringBuilder();
                                // Example: codes A, B gives "A,B"; A, B, C gives "A,B,C"; A, B, C,
                                // D stops at the third and gives "A,B,C等".
                                for (int i = 0; i < employeeCodes.size(); i++) {
                                    String code = employeeCodes.get(i);
                                    if (i == 2 && employeeCodes.size() > 3) {
                                        sBuilder.append(DisplayTextUtils.getDisplayName(code)).append("等");
                                        break;
                                    }

                                    if (i == employeeCodes.size() - 1) {
                                        sBuilder.append(DisplayTextUtils.getDisplayName(code));
                                    } else {
                                        sBuilder.append(DisplayTextUtils.getDisplayName(code)).append(",");
                                    }
                                }

                                ((OrganizationFilterData) filterData2).setValue(sBuilder.toString());
                            }

                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns the first group with a matching index by a linear scan.
     */
    private FilterData findFilterByIndex(int index) {
        List<FilterData> filterDataList = filterState.getData();
        for (FilterData filterData : filterDataList) {
            if (filterData.getIndex() == index) {
                return filterData;
            }
        }

        throw new RuntimeException("AwaitSaleOrderPresenter中getFilterDataByIndex函数不能依据Index找到对应的FilterData");
    }

    /**
     * Reads only filterState, so chips affect the query only after syncFilterState has run. A
     * group with no checked items still sets an empty list, while a group with no items leaves its
     * parameter unset.
     */
    private SortAndFilterParam buildQueryParam() {
        SortAndFilterParam param = new SortAndFilterParam();
        param.setOrderType(orderType);
        param.setProjectType(projectType);
        List<FilterData> filterDataList = filterState.getData();
        for (FilterData filterData : filterDataList) {
            switch (filterData.getIndex()) {
                case 0:
                    List<ListFilterData2.ListItem> items = ((ListFilterData2) filterData).getItems();
                    if (items == null || items.isEmpty()) {
                        // continue moves on to the next filter group without touching param.
                        continue;
                    }
                    ArrayList<String> salesStageCodes = new ArrayList<>(items.size());
                    for (ListFilterData2.ListItem item : items) {
                        if (item.isChecked) {
                            salesStageCodes.add(item.code);
                        }
                    }
                    param.setSalesStageKeyArr(salesStageCodes);
                    break;
                case 1:
                    List<ListFilterData2.ListItem> items2 = ((ListFilterData2) filterData).getItems();
                    if (items2 == null || items2.isEmpty()) {
                        continue;
                    }
                    ArrayList<String> participationDegreeCodes = new ArrayList<>();
                    for (ListFilterData2.ListItem item : items2) {
                        if (item.isChecked) {
                            participationDegreeCodes.add(item.code);
                        }
                    }
                    param.setContactConditionKeyArr(participationDegreeCodes);
                    break;
                case 2:
                    List<ListFilterData2.ListItem> items3 = ((ListFilterData2) filterData).getItems();
                    if (items3 == null || items3.isEmpty()) {
                        continue;
                    }
                    ArrayList<String> customerLevelCodes = new ArrayList<>(items3.size());
                    for (ListFilterData2.ListItem item : items3) {
                        if (item.isChecked) {
                            customerLevelCodes.add(item.code);
                        }
                    }
                    param.setCustomerLevelKeyArr(customerLevelCodes);
                    break;
                // Each code is looked up in both repositories independently, so a code found in
                // both lands in both lists. Each list is only set when it is non-empty.
                case 8:
                    ContactRepository contactRepository = EmployeeManager.getContactRepository();
                    EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();
                    List<String> organizationEntityCodes = ((OrganizationFilterData) filterData).getSelected();
                    if (organizationEntityCodes == null || organizationEntityCodes.isEmpty()) {
                        continue;
                    }
                    ArrayList<String> customerKeys = new ArrayList<>();
                    ArrayList<String> employeeKeys = new ArrayList<>();
                    for (String organizationEntityCode : organizationEntityCodes) {
                        CustomerEntity customerEntity = contactRepository.findByCode(organizationEntityCode);
                        if (customerEntity != null) {
                            customerKeys.add(customerEntity.getCode());
                        }
                        Employee employee = employeeRepository.findByCode(organizationEntityCode);
                        if (employee != null) {
                            employeeKeys.add(employee.getCode());
                        }
                    }
                    if (!customerKeys.isEmpty()) {
                        param.setDeptKeyArr(customerKeys);
                    }
                    if (!employeeKeys.isEmpty()) {
                        param.setEmployeeKeyArr(employeeKeys);
                    }
                    break;
                case 9:
                    List<ListFilterData2.ListItem> items4 = ((ListFilterData2) filterData).getItems();
                    if (items4 == null || items4.isEmpty()) {
                        continue;
                    }
                    ArrayList<String> role = new ArrayList<>();
                    for (ListFilterData2.ListItem item : items4) {
                        if (item.isChecked) {
                            role.add(item.code);
                        }
                    }
                    param.setParticipationTypeArr(role);
                    break;
            }
        }

        return param;
    }



    /**
     * Runs on the worker thread and formats each record in place before the page is handed to the
     * UI. A null page or null record list comes back unformatted.
     */
    private SaleOrderPage fetchPage(SortAndFilterParam param, int pageIndex, int pageSize) throws CrmServerException {
        final SaleOrderPage page = listService.list(param, pageIndex, pageSize);

        if (page != null && page.getRecords() != null) {
            // Amounts at or above 10000 get the large-amount format and the bigThanWan flag.
            BigDecimal maxFallValue = new BigDecimal(10000);
            for (final SaleOrderItem item : page.getRecords()) {
                formatAmount(maxFallValue, item);
                fillDisplayText(item);
            }
        }

        return page;
    }

    /**
     * Normalizes a null or empty work record to "" so the description is never null.
     */
    private void fillDisplayText(SaleOrderItem item) {
        String workRecordContent = item.getWorkRecordContent();
        if (TextUtils.isEmpty(workRecordContent)) {
            item.setDescMsg("");
        } else {
            item.setDescMsg(workRecordContent);
        }
    }

    /**
     * Example: "12345.6" is at least 10000, so it goes through MoneyFormatter.formatLargeAmount
     * with the flag set true. "12.5" becomes "12.50" with the flag false. A null or unparseable
     * amount makes the BigDecimal constructor throw, and the catch stores "0".
     */
    private void formatAmount(BigDecimal maxFallValue, SaleOrderItem item) {
        try {
            BigDecimal money = new BigDecimal(item.getMoney());
            if (money.compareTo(maxFallValue) >= 0) {
                item.setMoney(MoneyFormatter.formatLargeAmount(item.getMoney()));
                item.setBigThanWan(true);
            } else {
                if (TextUtils.isEmpty(item.getMoney())) {
                    item.setMoney("0");
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    item.setMoney(df.format(money));
                }
                item.setBigThanWan(false);
            }
        } catch (Exception e) {
            item.setMoney("0");
            item.setBigThanWan(false);
        }
    }

    /**
     * Only owners (projectType "3") get an employee/department picker at index 8, scoped by the
     * authority list under "F_BUSS_OPPRO".
     */
    private void addOwnerFilter(ArrayList<FilterData> filters) {
        if ("3".equals(projectType)) {
            OrganizationFilterData orgFilter = new OrganizationFilterData();
            orgFilter.setType("CRMPROJECT");
            orgFilter.setIndex(8);
            orgFilter.setScopeList(AuthorityManager.getInstance().getScopeList("F_BUSS_OPPRO"));
            orgFilter.setValue(StringResolver.getString(R.string.suoyouyuangong));
            orgFilter.setParams(new HashMap());
            filters.add(orgFilter);
        }
    }

    /**
     * Appends a closed-project entry to the value list returned by loadSalesFunnel, in place and
     * only when that list is non-null, so it is offered as the last status option. Group index 0
     * maps to setSalesStageKeyArr in buildQueryParam.
     */
    private void addProjectStatusFilter(List<FilterData> filterDataList) {
        ConfigGroup projectStatusConfig = listService.loadSalesFunnel();
        List<ConfigItem> items = projectStatusConfig.getValues();
        if (items != null) {
            items.add(new ConfigItem("key_closed_project", ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmuguanbi))));
        }
        ListFilterData2 statusFilterData = new ListFilterData2();
        statusFilterData.setIndex(0);
        statusFilterData.setMultipleSelected(true);
        statusFilterData.setTitle(projectStatusConfig.getName());
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        for (ConfigItem entry : projectStatusConfig.getValues()) {
            ListFilterData2.ListItem listItem = new ListFilterData2.ListItem();
            listItem.code = entry.getCode();
            listItem.name = entry.getLabel();
            listItems.add(listItem);
        }
        statusFilterData.setItems(listItems);
        filterDataList.add(statusFilterData);
    }

    /**
     * Index 1 maps to setContactConditionKeyArr in buildQueryParam. The items copy the code and
     * label of each configured contact period.
     */
    private void addStageFilter(List<FilterData> filterDataList) {
        ConfigGroup stageConfig = listService.loadContactPeriods();
        ListFilterData2 stageFilterData = new ListFilterData2();
        stageFilterData.setIndex(1);
        stageFilterData.setMultipleSelected(true);
        stageFilterData.setTitle(stageConfig.getName());
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        for (ConfigItem item : stageConfig.getValues()) {
            ListFilterData2.ListItem listItem = new ListFilterData2.ListItem();
            listItem.code = item.getCode();
            listItem.name = item.getLabel();
            listItems.add(listItem);
        }
        stageFilterData.setItems(listItems);
        filterDataList.add(stageFilterData);
    }

    /**
     * Reads categories through the application context and skips the one whose code is "全部". Index
     * 2 maps to setCustomerLevelKeyArr in buildQueryParam.
     */
    private void addCustomerCategoryFilter(List<FilterData> filterDataList) {
        ArrayList<CustomerCategory> categories = new CustomerCategoryLoader(SOSApplication.getAppContext()).load();
        ListFilterData2 customerCategoryFilterData = new ListFilterData2();
        customerCategoryFilterData.setIndex(2);
        customerCategoryFilterData.setMultipleSelected(true);
        customerCategoryFilterData.setTitle(StringResolver.getString(R.string.kehufenlei));
        List<ListFilterData2.ListItem> listItems = new ArrayList<>();
        for (CustomerCategory category : categories) {
            if ("全部".equals(category.getCode())) {
                continue;
            }
            ListFilterData2.ListItem listItem = new ListFilterData2.ListItem();
            listItem.code = category.getCode();
            listItem.name = category.getName();
            listItems.add(listItem);
        }
        customerCategoryFilterData.setItems(listItems);
        filterDataList.add(customerCategoryFilterData);
    }

    /**
     * Calls from refresh and loadMore arrive on the UI thread through runOnUiThread. The other
     * presenter methods call the view directly on whatever thread invoked them.
     */
    public interface AwaitSaleOrderView {

        void showFirstPage(List<SaleOrderItem> data);

        void showNextPage(List<SaleOrderItem> data);

        void showLoadMore(boolean hasMore);

        void showLoadMoreError(String message);

        void showEmptyMessage(String message);

        void showSortHeader(String value, MenuItemList menuItems);

        void showSortLabel(String value);

        void showFilterGroup(FilterState filterState);

        void openSearch();

        void showSelectedFilters(SelectedFilterList filters);

    }
}
