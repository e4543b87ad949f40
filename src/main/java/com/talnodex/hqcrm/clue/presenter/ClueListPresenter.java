/*
 * Keeps one ClueQuery as the shared request state, holding sort order, page number and a filter
 * that is rebuilt from each filter-panel result. It feeds that query to ClueManager.getClueList,
 * showing page 1 as a fresh list and later pages as appends. Custom option filters are numbered
 * from codeBase, and filterCodes maps those numbers back to option codes both when the query is
 * built and when a selection chip is removed. Filter state is saved per list type when the view is
 * destroyed and replayed by loadFromCache. A ClueChangeWatcher triggers resetAndLoad until detach
 * disposes it, and a failed page load rolls the page number back.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.hqcrm.clue.entity.ClueItem;
import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.clue.entity.ClueQuery;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.clue.permission.ClueChangeWatcher;
import com.talnodex.hqcrm.clue.ui.ClueRecordView;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.crmcommon.filterdata.FilterRepository;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.entity.ProjectOptionSelection;
import com.talnodex.hqcrm.rx.FilterHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drives the clue list: builds the filter panel, turns filter results into a ClueQuery, and pages
 * through the results. Custom option filters get index codeBase plus their position in filterCodes,
 * which keeps their option codes.
 */
public class ClueListPresenter extends MvpPresenter<ClueRecordView> implements FilterListener {

    /**
     * Set to 1543 on every filter rebuild; custom filter key minus this value is the position in
     * filterCodes.
     */
    private int codeBase;//自定义筛选项code的起始值
    private String listType;//线索类别
    /**
     * Calls resetAndLoad when notifyIfChanged finds changed clue data; disposed in detach.
     */
    private ClueChangeWatcher autoRefresher;
    private CommonFilterLauncher filterManager;
    private FilterRepository cacheStore;
    private ClueManager repo;
    private List<ConfigItem> categories;
    private ContactRepository departmentRepo;
    private EmployeeRepository employeeRepo;
    private List<String> filterCodes = new ArrayList<>();//自定义筛选项code列表，供筛选回调使用
    /**
     * Mutated in place by sort, paging and filter changes, then sent as a whole on each load.
     */
    private ClueQuery queryParams;//线索请求参数

    /**
     * The order matters here. listType must be set before createQuery picks the my or subordinate
     * filter, and repo must exist before initFilter asks it for filters. The department and
     * employee repositories are only needed later, when a people filter result is handled.
     */
    public ClueListPresenter(ClueRecordView view, String listType) {
        attach(view);
        this.listType = listType;
        this.repo = CrmFactory.getClueManager();
        this.cacheStore = new FilterRepository.FilterRepositoryImpl();
        this.queryParams = new ClueQuery();
        this.queryParams.setClueFilter(createQuery());
        this.filterManager = new CommonFilterLauncher();
        initFilter();
        this.departmentRepo = EmployeeManager.getContactRepository();
        this.employeeRepo = EmployeeManager.getEmployeeRepository();
        autoRefresher = new ClueChangeWatcher(new ClueChangeWatcher.RefreshCallback() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });
    }

    /**
     * Rebuilds and rebinds the whole filter panel so that the new categories are included.
     */
    public void setCategories(List<ConfigItem> configItems) {
        categories = configItems;
        initFilter();
    }

    /**
     * 倘若线索列表已经更新了数据 开始自动刷新
     */
    public void startWatching() {
        autoRefresher.notifyIfChanged();
    }

    @Override
    public void detach() {
        super.detach();
        autoRefresher.dispose();
    }

    /**
     * Saves the panel's current state under a key that includes listType, so each list type keeps
     * its own filters for loadFromCache.
     */
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        //记住筛选项
        FilterState state = filterManager.getFilterEntity();
        cacheStore.saveFilters("CRM_CLUE_LIST" + listType, state);
    }

    public List<SortItem> getSortOptions() {
        return this.repo.getSortOptions();
    }

    /**
     * Does nothing when the chosen sort is already active; otherwise it restarts from page 1 so
     * results are not mixed across orders.
     */
    public void applySort(SortItem usedItem) {
        int sortValue = usedItem.getSortValue();
        if (sortValue != queryParams.getOrderType()) {
            queryParams.setOrderType(sortValue);
            queryParams.setPageNo(1);
            reload();
        }
    }

    /**
     * 依据缓存的filter format线索列表entity
     */
    public void loadFromCache() {
        // The cached map is applied with isTop true, so the resulting load shows the loading
        // dialog rather than the reset (empty-view) state.
        cacheStore.loadFilters("CRM_CLUE_LIST" + listType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Map>() {
                    @Override
                    public void accept(@NonNull Map filterData) throws Exception {
                        applyFilter(filterData, true);
                    }
                }, errorConsumer());
    }

    public void reload() {
        loadClues(false);
    }

    /**
     * isReset only chooses how loading is shown on subscribe; the page that is requested always
     * comes from queryParams.
     */
    private void loadClues(boolean isReset) {
        this.repo.getClueList(queryParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer(isReset))
                .subscribe(new io.reactivex.functions.Consumer<ClueListPage>() {
                    @Override
                    public void accept(ClueListPage clueListPage) throws Exception {
                        ClueRecordView view = getView();
                        // The view may already be detached when the response arrives, and in that
                        // case the response is dropped.
                        if (view == null) {
                            return;
                        }
                        finishLoading();
                        if (clueListPage != null) {
                            List<ClueItem> clueList = clueListPage.getRecords();
                            // The server's page number, not the requested one, decides whether to
                            // replace the list and the count or to append to it.
                            if (clueListPage.getPageNo() == 1) {
                                view.showRecordCount(clueListPage.getRecordCount());
                                view.showClueList(clueList);
                            } else {
                                view.appendClueList(clueList);
                            }
                            view.setLoadMoreEnabled(hasMore(clueListPage));
                        }
                    }
                }, errorConsumer());
    }

    /**
     * More pages exist when the current page is below the page count, or when the records
     * delivered so far are fewer than the total. For example, page 3 of 3 with 5 records, page
     * size 20 and total 45 gives 5 + 40 = 45, which is not below 45, so it returns false; with a
     * total of 50 it returns true.
     */
    private boolean hasMore(ClueListPage listPage) {
        int currentPage = listPage.getPageNo();
        int totalPage = listPage.getPageCount();
        int listSize = CollectionUtils.size(listPage.getRecords());
        int pageSize = listPage.getPageSize();
        int totalSize = listPage.getRecordCount();
        if (currentPage < totalPage) {
            return true;
        } else {
            return listSize + (currentPage - 1) * pageSize < totalSize;
        }
    }

    public void resetAndLoad() {
        this.queryParams.setPageNo(1);
        loadClues(true);
    }

    /**
     * The page is incremented before the request is made; if the request fails, errorConsumer
     * steps it back by one.
     */
    public void loadNextPage() {
        this.queryParams.setPageNo(queryParams.getPageNo() + 1);
        reload();
    }

    public void clearFilters() {
        filterManager.start();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        filterManager.handleResult(requestCode, resultCode, data);
    }

    private void initFilter() {
        List<FilterData> itemList = buildFilterItems();
        filterManager.bindFragmentWithListener(getView().getFragment(), this,
                itemList, "007");
    }

    /**
     * The subordinate flag and the cached categories shape the standard filters; custom options
     * are then appended after them.
     */
    private List<FilterData> buildFilterItems() {
        boolean isSubordinate = "type_subordinate".equals(listType);
        List<FilterData> result = repo.buildFilters(isSubordinate, categories);
        // Keys 1541 (date) and 1542 (people) are fixed below. The i-th custom option added gets key
        // 1543 + i.
        codeBase = 1543;
        // Custom options take keys from 1543 upward, after the fixed date (1541) and people (1542)
        // keys.
        fillFilterItems(codeBase, result);
        return result;
    }

    /**
     * 筛选请求
     */
    @Override
    public void onFilterChanged(Map map) {
        applyFilter(map, false);
    }

    /**
     * Builds a new filter from the map, shows its chips, and loads page 1. Filter-panel changes
     * (isTop false) load in the reset style, and cached replays load with the dialog. A null map
     * only clears the chips and does not reload.
     */
    private void applyFilter(Map map, boolean isTop) {
        ArrayList<CrmOptionItem> filterSelections = new ArrayList<>();
        ClueQuery.ClueQueryFilter query = buildQuery(map, filterSelections);
        ClueRecordView view = getView();
        if (view != null) {
            view.showFilterCards(filterSelections);
        }
        if (query != null) {
            queryParams.setClueFilter(query);
            queryParams.setPageNo(1);
            loadClues(!isTop);
        }
    }

    /**
     * Removes the chip from the panel and from the current query separately, so the two stay in
     * step without rebuilding the filter.
     */
    public void removeSelectedItem(CrmOptionItem selection) {
        FilterHelper.removeOption(filterManager, selection);
        revertSelection(selection);
        queryParams.setPageNo(1);
        loadClues(true);
    }

    /**
     * 删去slection对应的查询条件
     */
    private void revertSelection(CrmOptionItem selection) {
        if (selection != null) {
            int type = selection.getType();
            ClueQuery.ClueQueryFilter filter = queryParams.getClueFilter();
            switch (type) {
                // Key 11 holds the source codes.
                case 11: {
                    List<String> source = filter.getSource();
                    FilterHelper.removeCodeFromList(source, selection);
                    break;
                }
                // Dates are a single range, so removing its chip clears the whole range.
                case 1541:
                    filter.clearDates();
                    break;
                // The code may belong to a department or to an employee, so it is removed from
                // both lists.
                case 1542: {
                    List<String> subDepartments = filter.getSubDeptCode();
                    List<String> subEmployees = filter.getSubEmpCode();
                    FilterHelper.removeCodeFromList(subDepartments, selection);
                    FilterHelper.removeCodeFromList(subEmployees, selection);
                    break;
                }
                default: {
                    // Any other key is a custom option. For example, type 1545 with codeBase 1543
                    // selects filterCodes.get(2).
                    int index = type - codeBase;
                    String filterCode = filterCodes.get(index);
                    List<ProjectOptionSelection> selections = filter.getOptions();
                    if (selections != null) {
                        for (ProjectOptionSelection currentOption : selections) {
                            if (currentOption.getOptionCode().equals(filterCode)) {
                                List<String> lookups = currentOption.getSelections();
                                if (lookups != null) {
                                    for (String selectionCode : lookups) {
                                        if (selectionCode != null && selectionCode.equals(selection.getCode())) {
                                            // The break right after this removal ends the loop
                                            // before the iterator advances over the changed list.
                                            lookups.remove(selectionCode);
                                            if (lookups.isEmpty()) {
                                                // An option with no selections left is dropped from
                                                // the query entirely, and the break below stops the
                                                // outer loop in the same way.
                                                selections.remove(currentOption);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Appends one multiple-choice list filter per usable custom option and records its code in
     * filterCodes at the matching position. A missing or empty cache returns before filterCodes is
     * cleared.
     */
    private void fillFilterItems(int baseCode, List<FilterData> results) {
        List<CustomOption2> options = repo.getCachedOptions();
        if (CollectionUtils.isEmpty(options)) {
            return;
        }
        filterCodes.clear();
        for (int i = 0; i < options.size(); i++) {
            CustomOption2 option = options.get(i);
            if (option == null) {
                continue;
            }
            ListFilterData2 data = new ListFilterData2();
            // The index uses filterCodes.size(), not i, so an option skipped for being null or
            // having no choices uses up no key. For example, if the second of three options is
            // skipped, the third gets baseCode + 1.
            data.setIndex(baseCode + filterCodes.size());
            data.setMultipleSelected(true);
            data.setTitle(option.getDesc());
            ArrayList<ListFilterData2.ListItem> items = new ArrayList<>();
            List<CustomOption2.Selection> choices = option.getSelections();
            if (CollectionUtils.isEmpty(choices)) {
                continue;
            }
            for (CustomOption2.Selection choice : choices) {
                if (choice != null) {
                    ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                    item.code = choice.getCode();
                    item.name = choice.getDesc();
                    items.add(item);
                }
            }
            filterCodes.add(option.getCode());
            data.setItems(items);
            results.add(data);
        }
    }

    /**
     * Starts from a fresh filter each time, so any condition missing from the map is dropped
     * rather than carried over, and every chip is appended to records.
     */
    private ClueQuery.ClueQueryFilter buildQuery(Map map, List<CrmOptionItem> records) {
        if (map == null) {
            return null;
        }
        ClueQuery.ClueQueryFilter filter = createQuery();
        // Every rebuilt filter carries the id of the "crm-cluepool" template.
        String templateId = TemplateManager.getInstance().getTemplate("crm-cluepool").getId();
        filter.setTemplateId(templateId);
        Set<Integer> keySet = map.keySet();
        for (Integer key : keySet) {
            switch (key) {
                case 11: {
                    List<String> source = FilterHelper.collectListSelection(map, 11, records);
                    if (!CollectionUtils.isEmpty(source)) {
                        filter.setSource(source);
                    }
                    break;
                }
                // People selections are split into department and employee codes by
                // fillUserSelection.
                case 1542:
                    fillUserSelection(map, 1542, filter, records);
                    break;
                case 1541:
                    filter.setDateRange(FilterHelper.buildTimeSummary(map, 1541, records));
                    break;
                default: {
                    // Values under any other key are taken to be lists of ListItem, which is what
                    // the custom list filters built in fillFilterItems produce.
                    List<ListFilterData2.ListItem> values
                            = (ArrayList<ListFilterData2.ListItem>) map.get(key);
                    if (!CollectionUtils.isEmpty(values)) {
                        ArrayList<String> listItems = new ArrayList<>(values.size());
                        for (ListFilterData2.ListItem item : values) {
                            listItems.add(item.code);
                            records.add(new CrmOptionItem(item.name, item.code, key));
                        }
                        // Maps the panel key back to the option code, for example 1544 becomes
                        // filterCodes.get(1).
                        String regNo = filterCodes.get(key - codeBase);
                        ProjectOptionSelection option = new ProjectOptionSelection();
                        option.setOptionCode(regNo);
                        option.setSelections(listItems);
                        filter.addOption(option);
                    }
                    break;
                }
            }
        }
        return filter;
    }

    /**
     * Here the queryParams parameter is the filter being built, not the field of the same name.
     */
    private void fillUserSelection(Map map, int key, ClueQuery.ClueQueryFilter queryParams,
                                   List<CrmOptionItem> records) {
        List<String> empCodes = new ArrayList<>();
        List<String> deptCodes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(map)) {
            HashMap<String, ArrayList> selectMap = null;
            Object objectValue = map.get(key);
            // Only a HashMap value is read; any other type leaves no people selection in the
            // filter.
            if (objectValue != null && objectValue instanceof HashMap) {
                selectMap = (HashMap<String, ArrayList>) objectValue;
            }
            if (!CollectionUtils.isEmpty(selectMap)) {
                ArrayList<String> array = selectMap.get("select");
                if (!CollectionUtils.isEmpty(array)) {
                    for (String code : array) {
                        if (!TextUtils.isEmpty(code)) {
                            // Each code is looked up first as a department and only then as an
                            // employee, so a code found in neither is dropped without a chip.
                            CustomerEntity entity = departmentRepo.findDepartment(code);
                            if (entity == null) {
                                Employee employee = employeeRepo.findEmployee(code);
                                if (employee != null) {
                                    if (records != null) {
                                        records.add(new CrmOptionItem(employee.getName(), employee.getCode(), key));
                                    }
                                    empCodes.add(code);
                                }
                            } else {
                                //当前选择的 是部门
                                if (records != null) {
                                    records.add(new CrmOptionItem(entity.getName(), entity.getCode(), key));
                                }
                                deptCodes.add(code);
                            }
                        }
                    }
                    // The lists are set only when the "select" list is non-empty, so an empty
                    // selection leaves these fields as createQuery made them.
                    queryParams.setSubDeptCode(deptCodes);
                    queryParams.setSubEmpCode(empCodes);
                }
            }
        }
    }

    private ClueQuery.ClueQueryFilter createQuery() {
        // Any listType other than "type_my", including null, gets the subordinate filter.
        return "type_my".equals(listType) ? ClueQuery.myClueFilter() : ClueQuery.subordinateClueFilter();
    }

    private io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> loadingConsumer(final boolean isReset) {
        return new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                ClueRecordView view = getView();
                if (view != null) {
                    // A reset load shows the empty-view state, and other loads show the blocking
                    // dialog; finishLoading undoes both.
                    if (isReset) {
                        view.setEmptyVisible(true);
                    } else {
                        view.showLoadingDialog();
                    }
                }
            }
        };
    }

    private io.reactivex.functions.Consumer<Throwable> errorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ClueRecordView view = getView();
                if (view != null) {
                    finishLoading();
                    view.showLoadError();
                    view.showToast(throwable.getMessage());
                    //页码恢复
                    int page = queryParams.getPageNo();
                    if (page > 1) {
                        queryParams.setPageNo(page - 1);
                    }
                }
            }
        };
    }

    /**
     * Clears every loading state that loadingConsumer or pull-to-refresh may have set, for both
     * success and error.
     */
    private void finishLoading() {
        ClueRecordView view = getView();
        if (view != null) {
            view.dismissLoading();
            view.setEmptyVisible(false);
            view.setRefreshing(false);
            view.updateEmptyView();
        }
    }
}
