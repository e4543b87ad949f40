/*
 * Drives a paged, filterable project list. It turns the view's filter map into a
 * SortAndFilterParam, queries pages from a ProjectDataSource on the RxJava io scheduler, and
 * returns formatted rows to the view on the Android main thread. The map is keyed by integer
 * slots, and the same slots are used by the filter panel that FilterItemsProvider builds and by
 * the apply methods that read choices back. Custom field slots start at 100 and are resolved
 * through customFieldNames, which only the panel fills, so filter options must be loaded before
 * custom choices can reach a query. Filter state is saved per CRM type when the view is destroyed.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.InputFilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.IntentFilterView2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.deprecated._customer.dao.CustomerCategoryLoader;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.crmcommon.filterdata.FilterRepository;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectListItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectOptionSelection;
import com.talnodex.hqcrm.project.repo.entity.ProjectPage;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.log.AppLogger;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import cn.common.format.MoneyFormatter;
import com.talnodex.mgm.R;
import io.reactivex.annotations.NonNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Slots in the filter map: 0 is the CRM settings group (sent as sales stage keys) and 1 the
 * project settings group (contact condition keys). 2 is customer categories, 3 industry keys, 4
 * the sales amount range, 5 create time, 6 area, 7 product JSON and 8 department and staff. 9 is
 * participation type, 10 sales order status, 11 receipt time, 12 project status and 13 forecast
 * time. Slots 100 and up are custom fields.
 */
public class ProjectListPresenter2 extends SearchBasePresenter<ProjectListPresenter2.ProjectListView> {
    private static final String LOG_TAG = ProjectListPresenter2.class.getSimpleName();
    /**
     * Source of pages, settings groups and custom fields. Every query and panel section reads
     * through it, and fillStatusFlag asks it for the CRM settings group once per record.
     */
    private ProjectDataSource repository = new ProjectListRepo();
    /**
     * Persists a FilterState per key. Both getFilterCache and onViewDestroyed use "CRM_PROJECT"
     * followed by the view's CRM type, so each CRM type keeps its own saved filters.
     */
    private FilterRepository filterCache = new FilterRepository.FilterRepositoryImpl();

    /**
     * Rows per request. loadNextPage divides the view's current row count by this value to pick
     * the next page number.
     */
    private int pageSize = 10;
    /**
     * Option codes of the custom fields, in panel order; position i belongs to filter slot 100 +
     * i. addCustomFieldItems writes it and applyIndexedFilter reads it, so slots at 100 or above
     * are dropped until the panel has been built at least once.
     */
    private List<String> customFieldNames = new ArrayList<>();
    /**
     * Passed as the keyword to every page query. It is null until setSearchKeyword is called, and
     * it is kept for later reloads and next pages.
     */
    private String searchKeyword;

    public void setSearchKeyword(String key) {
        searchKeyword = key;
    }

    /**
     * Reports the cached sales funnel switch with checkSuccess true. Any exception from the cache
     * read is logged and reported as switch off with checkSuccess false, so the view can tell a
     * failed read from a switch that is off.
     */
    private void loadSettings() {
        try {
            SettingsCache settingsCache = new SettingsCache();
            boolean salesFunnelSwitch = settingsCache.isSalesFunnelSwitchCached();
            getView().showSettingsResult(salesFunnelSwitch, true);
        } catch (Exception e) {
            AppLogger.error(LOG_TAG, e.getMessage(), e);
            getView().showSettingsResult(false, false);
        }
    }

    /**
     * With a chart, loads page 1 and delivers it to showFirstPage wrapped in a ProjectPageResult,
     * so buildResultItems can put a summary row on top. Without a chart it behaves like
     * reloadFirstPage. With no network, only showNetworkError is called and nothing is queried.
     */
    public void loadWithChart(ReportChart chart) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNetworkError();
        } else {
            if (chart == null) {
                reloadFirstPage();
            } else {
                // The total comes from parsing recordCount. A count that is not an integer string
                // makes parseInt throw inside map, and the stream then ends in createErrorAction.
                // A null page gives a total of 0.
                queryProjectPage(1, pageSize, searchKeyword).map(new io.reactivex.functions.Function<ProjectPage, ProjectPageResult>() {
                    @Override
                    public ProjectPageResult apply(ProjectPage projectPage) throws Exception {
                        ProjectPageResult resultPage = new ProjectPageResult();
                        resultPage.setResult(projectPage);
                        if (projectPage == null) {
                            resultPage.setTotal(0);
                        } else {
                            resultPage.setTotal(Integer.parseInt(projectPage.getRecordCount()));
                        }
                        return resultPage;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnComplete(createCompleteAction())
                        .doOnSubscribe(createLoadingAction())
                        .subscribe(createFilterAction(), createErrorAction());
            }
        }
    }

    /**
     * Queries page 1 with the current keyword and hands the rows to showPage, with the parsed
     * record count as the total. With no network, nothing is queried.
     */
    public void reloadFirstPage() {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNetworkError();
        } else {
            // The query runs on the io scheduler and results arrive on the main thread. Loading is
            // shown on subscribe. The source emits the page before completing, so the page
            // consumer runs first and createCompleteAction then hides the loader and shows
            // content. On error, only the error action runs.
            queryProjectPage(1, pageSize, searchKeyword)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnComplete(createCompleteAction())
                    .doOnSubscribe(createLoadingAction())
                    .subscribe(createFirstPageAction(), createErrorAction());
        }
    }

    /**
     * Starting point of every query's parameters. buildFilterParam adds the template id and all
     * filters on top of what this returns.
     */
    public SortAndFilterParam createBaseParam() {
        SortAndFilterParam sortAndFilterParam = new SortAndFilterParam();
        // The CRM type from the view becomes the project type, and the view's order type is sent
        // as is.
        sortAndFilterParam.setProjectType(getView().getCrmType());
        sortAndFilterParam.setOrderType(getView().getOrderType());
        return sortAndFilterParam;
    }

    /**
     * Builds the full query parameters from the view's filter map; a null map gives only type,
     * order and template. Slots that have their own apply method are skipped in the generic loop.
     * Every other non-negative Integer key is treated as a list of ListItem choices.
     */
    private SortAndFilterParam buildFilterParam() {
        SortAndFilterParam param = createBaseParam();
        // Expects TemplateManager to hold a template registered as "crm-project"; the id of that
        // template is sent with every query.
        param.setTemplateId(TemplateManager.getInstance().getTemplate("crm-project").getTemplateId());
        Map filterMap = getView().getFilterMap();
        if (filterMap != null) {
            // These slots hold values of other shapes (a range list, time maps, area MenuItems,
            // product JSON, a department map). applyIndexedFilter would cast such a value to a
            // ListItem list, so they are kept out of the loop.
            int[] filtersNotApplied = new int[]{4, 8, 5, 13, 6, 7, 11};
            // Arrays.binarySearch gives correct answers only on a sorted array, so the literal is
            // sorted first; afterwards it reads 4, 5, 6, 7, 8, 11, 13.
            Arrays.sort(filtersNotApplied);
            // Keys that are not Integers, or that are negative, are skipped here and never reach
            // applyIndexedFilter.
            for (Object entry : filterMap.entrySet()) {
                Object key = ((Map.Entry) entry).getKey();
                if (key instanceof Integer
                        && ((Integer) key) >= 0
                        && Arrays.binarySearch(filtersNotApplied, ((Integer) key)) < 0) {
                    applyIndexedFilter(param, filterMap, ((Integer) key));
                }
            }
            applySalesAmountFilter(param, filterMap);
            applyMemberFilter(param, filterMap);
            // The area slot holds MenuItem choices from the area picker. A missing or empty list
            // leaves the area filter unset.
            ArrayList<MenuItem> selectedAreas = (ArrayList<MenuItem>) filterMap.get(6);
            if (selectedAreas != null && !selectedAreas.isEmpty()) {
                List<SortAndFilterParam.CustomerArea> areas = buildAreaFilters(selectedAreas);
                param.setCustomerAreaArr(areas);
            }
            // The three time filters run after the loop. Both create time and forecast time reset
            // dateType to null before reading their ranges.
            applyProductFilter(param, filterMap);
            applyReceiveTimeFilter(param, filterMap);
            applyForecastTimeFilter(param, filterMap);
            applyCreateTimeFilter(param, filterMap);
        }
        return param;
    }

    /**
     * Reads the forecast range from slot 13, a HashMap with Long values under "startTimestamp" and
     * "endTimestamp". A bound that is 0 or missing is left unset, and a bound is sent as its
     * decimal string, so 1500 becomes "1500".
     */
    private void applyForecastTimeFilter(SortAndFilterParam param, Map filterMap) {
        param.setDateType(null);
        // A slot that holds a list instead of a time map is removed from the view's map. This
        // keeps the HashMap cast below from failing, and the slot counts as unset from then on.
        if(filterMap.get(13) instanceof ArrayList){
            filterMap.remove(13);
        }
        HashMap filterTime = (HashMap) filterMap.get(13);
        if (filterTime != null) {
            Long start = (Long) filterTime.get("startTimestamp");
            Long end = (Long) filterTime.get("endTimestamp");
            if (start != null && start != 0) {
                param.setForecastBeginTime(start + "");
            }
            if (end != null && end != 0) {
                param.setForecastEndTime(end + "");
            }
        }
    }

    /**
     * Works like the forecast case but for slot 5, setting the begin and end creation times. Only
     * nonzero bounds are sent.
     */
    private void applyCreateTimeFilter(SortAndFilterParam param, Map filterMap) {
        param.setDateType(null);
        if(filterMap.get(5) instanceof ArrayList){
            filterMap.remove(5);
        }
        HashMap filterTime = (HashMap) filterMap.get(5);
        if (filterTime != null) {
            Long start = (Long) filterTime.get("startTimestamp");
            Long end = (Long) filterTime.get("endTimestamp");
            if (start != null && start != 0) {
                param.setBeginTime(start + "");
            }
            if (end != null && end != 0) {
                param.setEndTime(end + "");
            }
        }
    }

    /**
     * Slot 11 holds the receipt date range. receiptsDateType is cleared first and only nonzero
     * bounds are sent, so a start of 0 with an end of 2000 sends only the end time "2000".
     */
    private void applyReceiveTimeFilter(SortAndFilterParam param, Map filterMap) {
        param.setReceiptsDateType(null);
        if(filterMap.get(11) instanceof ArrayList){
            filterMap.remove(11);
        }
        HashMap filterTime = (HashMap) filterMap.get(11);
        if (filterTime != null) {
            Long start = (Long) filterTime.get("startTimestamp");
            Long end = (Long) filterTime.get("endTimestamp");
            if (start != null && start != 0) {
                param.setReceiptsBeginTime(start + "");
            }
            if (end != null && end != 0) {
                param.setReceiptsEndTime(end + "");
            }
        }
    }

    /**
     * Slot 7 holds a JSON array of product objects, and each object's "productCode" is collected:
     * [{"productCode":"P1"},{"productCode":"P2"}] gives [P1, P2]. Text that is not a JSON array is
     * logged and leaves the product filter unset.
     */
    private void applyProductFilter(SortAndFilterParam param, Map filterMap) {
        String productResult = (String) filterMap.get(7);
        if (!TextUtils.isEmpty(productResult)) {
            try {
                JSONArray array = new JSONArray(productResult);
                ArrayList<String> productKeyArr = new ArrayList<>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    productKeyArr.add(array.optJSONObject(i).optString("productCode"));
                }
                param.setProductKeyArr(productKeyArr);
            } catch (JSONException e) {
                AppLogger.error(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Loads the saved filters for the current CRM type and blocks the caller until the
     * FilterRepository single yields them. The key matches the one onViewDestroyed saves under.
     */
    public Map getFilterCache() {
        return filterCache.loadFilters("CRM_PROJECT" + getView().getCrmType()).blockingGet();
    }

    /**
     * Slot 8 holds a HashMap whose "select" list has the codes picked in the organization picker.
     * Each code is looked up both as a contact and as an employee: contacts go to deptKeyArr and
     * employees to employeeKeyArr. A code found in both lands in both, and a code found in neither
     * is dropped. Each list is set only if it ended up non-empty.
     */
    public void applyMemberFilter(SortAndFilterParam param, Map filterMap) {
        HashMap<String, ArrayList<String>> filterInfo = (HashMap<String, ArrayList<String>>) filterMap.get(8);
        if (filterInfo != null) {
            ArrayList<String> deptArr = filterInfo.get("select");
            if (deptArr != null && !deptArr.isEmpty()) {
                ContactRepository contactRepository = EmployeeManager.getContactRepository();
                EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();
                ArrayList<String> customerKeyArr = new ArrayList<String>();
                ArrayList<String> employeeKeyArr = new ArrayList<String>();
                for (String key : deptArr) {
                    CustomerEntity customerEntity = contactRepository.getByCode(key);
                    if(customerEntity != null){
                        customerKeyArr.add(customerEntity.getCode());
                    }
                    Employee employee = employeeRepository.getByCode(key);
                    if(employee != null){
                        employeeKeyArr.add(employee.getCode());
                    }
                }
                if(!customerKeyArr.isEmpty()){
                    param.setDeptKeyArr(customerKeyArr);
                }
                if(!employeeKeyArr.isEmpty()){
                    param.setEmployeeKeyArr(employeeKeyArr);
                }

            }
        }
    }

    /**
     * Slot 4 holds the sales amount range as strings, with the minimum at position 0 and the
     * maximum at position 1. A non-empty list must hold both.
     */
    private void applySalesAmountFilter(SortAndFilterParam param, Map paramsMap) {
        ArrayList<String> amount = (ArrayList<String>) paramsMap.get(4);
        if (amount != null && !amount.isEmpty()) {
            param.setMinPredictionAmount(amount.get(0));
            param.setMaxPredictionAmount(amount.get(1));
        }
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * Captures the filter map and CRM type before starting. It then rebuilds the panel's
     * FilterData from that map on the io scheduler and saves it as a FilterState under
     * "CRM_PROJECT" plus the type, which getFilterCache reads on the next visit.
     */
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        final Map filterMap = getView().getFilterMap();
        final String ctmType = getView().getCrmType();
        io.reactivex.Observable.create(new FilterItemsProvider(filterMap))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(createLoadingAction())
                .doOnComplete(createCompleteAction())
                .subscribe(new io.reactivex.functions.Consumer<List<FilterData>>() {
                    @Override
                    public void accept(List<FilterData> filterItems) throws Exception {
                        FilterState filterState = new FilterState();
                        filterState.setData(filterItems);
                        filterCache.saveFilters("CRM_PROJECT" + ctmType, filterState);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Copies each chosen ListItem's code into the parameter field for its slot, keeping the
     * selection order. A missing or empty list changes nothing, and slots below 100 that are not
     * named here are dropped.
     */
    private void applyIndexedFilter(SortAndFilterParam param, Map filterMap, int index) {
        ArrayList<ListFilterData2.ListItem> selectedItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(index);
        if (selectedItems != null && !selectedItems.isEmpty()) {
            ArrayList<String> items = new ArrayList<String>(selectedItems.size());
            for (ListFilterData2.ListItem item : selectedItems) {
                items.add(item.code);
            }
            if (index == 0) {
                param.setSalesStageKeyArr(items);
            } else if (index == 1) {
                param.setContactConditionKeyArr(items);
            } else if (index == 2) {
                param.setCustomerLevelKeyArr(items);
            } else if (index == 3) {
                param.setIndustryKeyArr(items);
            } else if (index == 5) {
                // Only the first chosen code is used as the date type.
                param.setDateType(items.get(0));
            } else if (index == 9) {
                param.setParticipationTypeArr(items);
            } else if (index == 10) {
                param.setSalesOrderStatusArr(items);
            } else if (index == 12) {
                param.setProjectStatusArr(items);

            } else if (index >= 100) {
                // custom field filters use indexes starting at 100
                int labelIdx = index - 100;
                // A slot past the end of the known custom field codes is dropped, which is what
                // happens when customFieldNames has not been filled yet. For slot 102 with codes
                // [a, b, c], the option code is c.
                if (labelIdx < customFieldNames.size()) {
                    String fieldName = customFieldNames.get(labelIdx);
                    ProjectOptionSelection optionSelections = new ProjectOptionSelection();
                    optionSelections.setOptionCode(fieldName);
                    optionSelections.setSelections(items);
                    param.addProjectOption(optionSelections);
                }
            }
        }
    }


    /**
     * Groups area choices into one CustomerArea per province, each with its city list; a null or
     * empty input gives an empty result. Provinces come out in HashMap order, not in selection
     * order.
     */
    private List<SortAndFilterParam.CustomerArea> buildAreaFilters(ArrayList<MenuItem> areas) {
        List<SortAndFilterParam.CustomerArea> cusAreas = null;
        if (areas == null || areas.isEmpty()) {
            cusAreas = new ArrayList<>(0);
        } else {
            // Names that count as provinces on their own. Choosing one gives a province entry
            // whose city list holds that same name.
            List<String> provinceList = new ArrayList<>(4);
            provinceList.add("北京市");
            provinceList.add("上海市");
            provinceList.add("天津市");
            provinceList.add("重庆市");
            // Keyed by province or parent name, with the chosen city names as the value. The list
            // is left empty for an item chosen with no city below it.
            HashMap<String, List<String>> selectedArea = new HashMap<>();
            for (MenuItem item : areas) {
                groupAreaItem(provinceList, selectedArea, item);
            }
            cusAreas = new ArrayList<>();
            Set<Map.Entry<String, List<String>>> entries = selectedArea.entrySet();
            for (Map.Entry<String, List<String>> entry : entries) {
                String province = entry.getKey();
                List<String> citys = entry.getValue();
                SortAndFilterParam.CustomerArea region = new SortAndFilterParam.CustomerArea();
                region.setProvince(province);
                region.setCityList(citys);
                cusAreas.add(region);
            }
        }
        return cusAreas;
    }

    /**
     * An item whose name is in provinceList replaces whatever the map held under that name with a
     * one-element list of itself. Every other item is merged under its parent.
     */
    private void groupAreaItem(List<String> provinceList, HashMap<String, List<String>> selectedArea, MenuItem item) {
        if (provinceList.contains(item.getName())) {
            List<String> provinces = new ArrayList<String>(1);
            provinces.add(item.getName());
            selectedArea.put(item.getName(), provinces);
        } else {
            mergeAreaItem(selectedArea, item);
        }
    }

    /**
     * An item with no parent, or whose parent's name equals the literal compared below, becomes a
     * key with an empty list, replacing any cities already stored under it. Otherwise the item's
     * name is added once to its parent's list, so cities A and B of province P give P -> [A, B].
     * Cities chosen after their whole province are added to its empty list.
     */
    private void mergeAreaItem(HashMap<String, List<String>> selectedArea, MenuItem item) {
        MenuItem pItem = item.getParent();
        if (pItem != null) {
            if ("全国".equals(pItem.getName())) {
                selectedArea.put(item.getName(), new ArrayList<String>());
            } else {
                List<String> pAreaItems = selectedArea.get(pItem.getName());
                if (pAreaItems == null) {
                    pAreaItems = new ArrayList<>();
                }
                if (!pAreaItems.contains(item.getName())) {
                    pAreaItems.add(item.getName());
                }
                selectedArea.put(pItem.getName(), pAreaItems);
            }
        } else {
            selectedArea.put(item.getName(), new ArrayList<String>());
        }
    }

    /**
     * Hides the loader and shows the throwable's message. ProjectException and data source
     * exceptions raised in queryProjectPage arrive here through emitter.onError.
     */
    private io.reactivex.functions.Consumer<Throwable> createErrorAction() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading2();
                getView().showError(throwable.getMessage());
            }
        };
    }

    /**
     * Runs when the stream is subscribed, before any query work starts on the io scheduler.
     */
    private io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> createLoadingAction() {
        return new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                getView().showLoading();
            }
        };
    }

    /**
     * Runs after the page consumer has handled the single emitted page; it hides the loader and
     * shows the content.
     */
    private io.reactivex.functions.Action createCompleteAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading2();
                getView().showContent();
            }
        };
    }

    /**
     * Wraps one page query in a cold Observable: nothing runs until subscription, and each
     * subscription rebuilds the parameters from the view's current filter map and queries again.
     * The page is emitted once and then the stream completes. Any exception, including a null
     * page, goes to onError, so subscribers see it in their error consumer.
     */
    private io.reactivex.Observable<ProjectPage> queryProjectPage(final int page, final int pageSize, final String key) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ProjectPage>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ProjectPage> emitter) throws Exception {
                try {
                    // Settings are read again on every page query, and the view is told on the
                    // main thread whether the sales funnel switch is on before the page arrives.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loadSettings();
                        }
                    });
                    SortAndFilterParam sortAndFilterParam = buildFilterParam();
                    if (null == sortAndFilterParam) {
                        throw new ProjectException("10019");
                    }
                    // Formatting changes the ProjectInfo records in place before the page is
                    // emitted.
                    ProjectPage result = queryFormattedProjects(sortAndFilterParam, page, pageSize, key);
                    if (null == result) {
                        throw new ProjectException("10019");
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }


    /**
     * Maps the page's records to rows and calls showPage with the parsed record count as the
     * total. If the count is not an integer string, RxJava passes the thrown exception to the
     * error consumer.
     */
    private io.reactivex.functions.Consumer<ProjectPage> createFirstPageAction() {
        return new io.reactivex.functions.Consumer<ProjectPage>() {
            @Override
            public void accept(ProjectPage projectPage) throws Exception {
                if (null == projectPage) {
                    getView().showPage(null, 0);
                } else {
                    getView().showPage(toListItems(projectPage.getRecords()), Integer.parseInt(projectPage.getRecordCount()));
                }
            }
        };
    }

    /**
     * Passes the rows built by buildResultItems, summary row included, with the total computed
     * earlier, to showFirstPage.
     */
    private io.reactivex.functions.Consumer<ProjectPageResult> createFilterAction() {
        return new io.reactivex.functions.Consumer<ProjectPageResult>() {
            @Override
            public void accept(ProjectPageResult projectPage) throws Exception {
                if (null != projectPage) {
                    getView().showFirstPage(buildResultItems(projectPage), projectPage.getTotal());
                } else {
                    getView().showFirstPage(null, 0);
                }
            }
        };
    }

    /**
     * Builds the rows for a chart load. The page's records become type 1 rows, and a type 0 row
     * carrying the summary is inserted at position 0 only when there is at least one record. A
     * page with no records gives an empty list with no summary row.
     */
    private List<ProjectListItem> buildResultItems(ProjectPageResult result) {
        List<ProjectListItem> resultItems;
        if (result == null) {
            resultItems = new ArrayList<>(0);
        } else {
            if (result.getResult() != null) {
                resultItems = toListItems(result.getResult().getRecords());
            }else {
                resultItems = new ArrayList<>();
            }
            if (resultItems != null && !resultItems.isEmpty()) {
                ProjectListItem summaryItem = new ProjectListItem();
                summaryItem.setType(0);
                summaryItem.setChartEntity(result.getSummary());
                resultItems.add(0, summaryItem);
            }
        }
        return resultItems;
    }

    /**
     * Builds the filter panel from the given map off the main thread and passes it to
     * showFilterItems. This is also the step that fills customFieldNames for later queries.
     */
    public void loadFilterOptions(Map filterMap) {
        io.reactivex.Observable.create(new FilterItemsProvider(filterMap))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(createLoadingAction())
                .doOnComplete(createCompleteAction())
                .subscribe(new io.reactivex.functions.Consumer<List<FilterData>>() {
                    @Override
                    public void accept(List<FilterData> filterDateList) throws Exception {
                        getView().showFilterItems(filterDateList);
                    }
                }, createErrorAction());
    }

    /**
     * Asks for the page after the rows already shown. With 10 rows per page, a current count of 20
     * gives 20 / 10 + 1 = 3, and 25 also gives 3 because integer division drops the remainder.
     */
    public void loadNextPage() {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNetworkError();
        } else {
            queryProjectPage(getView().getCurrentCount() / pageSize + 1, pageSize, searchKeyword)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnComplete(createCompleteAction())
                    .doOnSubscribe(createLoadingAction())
                    .subscribe(new io.reactivex.functions.Consumer<ProjectPage>() {
                        @Override
                        public void accept(ProjectPage projectPage) throws Exception {
                            if (null == projectPage) {
                                getView().showNextPage(null, 0);
                            } else {
                                getView().showNextPage(toListItems(projectPage.getRecords()), Integer.parseInt(projectPage.getRecordCount()));
                            }
                        }
                    }, createErrorAction());
        }
    }

    /**
     * Builds the filter panel sections from a filter map and marks the items the map records as
     * chosen. Each subscription emits the whole list once and then completes. Sections are added
     * in a fixed order; the department section appears only for CRM type "2", and the slot 1
     * section only with the sales contact module.
     */
    class FilterItemsProvider implements io.reactivex.ObservableOnSubscribe<List<FilterData>> {
        /**
         * Stored as given. The time sections remove list-valued time slots from this map.
         */
        private Map filterMap;

        public FilterItemsProvider(Map map) {
            filterMap = map;
        }

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<List<FilterData>> emitter) throws Exception {
            ArrayList<FilterData> filterDateList = new ArrayList<>();
            addSalesStageItem(filterDateList, filterMap);
            addDepartmentItem(filterDateList, filterMap);
            addCustomerStatusItem(filterDateList, filterMap);
            // The slot 1 section is added only when the user's authority includes this module.
            if (AuthorityManager.getInstance().hasModule("M_SALES_CONTACT")) {
                addMemberItem(filterDateList, filterMap);
            }
            addStatusItem(filterDateList, filterMap);
            addPaymentStatusItem(filterDateList, filterMap);
            addCustomerTypeItem(filterDateList, filterMap);
            addCustomFieldItems(filterDateList, filterMap);
            addSalesAmountItem(filterDateList, filterMap);
            addCreateTimeItem(filterDateList, filterMap);
            addForecastTimeItem(filterDateList, filterMap);
            addReceiveTimeItem(filterDateList, filterMap);
            addAreaItem(filterDateList, filterMap);
            addProductItem(filterDateList, filterMap);
            emitter.onNext(filterDateList);
            emitter.onComplete();
        }

        /**
         * Slot 13 section, multiple choice and shown expanded. With no stored map both timestamps
         * are 0, which the apply method treats as unset. Otherwise the stored start, end and
         * checked tab restore the picker.
         */
        private void addForecastTimeItem(ArrayList<FilterData> filterDateList, Map filterMap) {
            TimeChooseFilterDataImpl timeChooseFilterData = new TimeChooseFilterDataImpl();
            timeChooseFilterData.setSingleChoice(false);
            timeChooseFilterData.setIndex(13);
            timeChooseFilterData.setTitle(StringResolver.getString(R.string.yuceshijian));

            timeChooseFilterData.setExpanded(true);
            if(filterMap.get(13) instanceof ArrayList){
                filterMap.remove(13);
            }
            HashMap selectedTimeMap = (HashMap) filterMap.get(13);
            if (null == selectedTimeMap) {
                timeChooseFilterData.setStartTimeStamp(0L);
                timeChooseFilterData.setEndTimeStamp(0L);
            } else {
                Long start = (Long) selectedTimeMap.get("startTimestamp");
                Long end = (Long) selectedTimeMap.get("endTimestamp");
                // A stored time map must carry an Integer under "checkedIndex"; the unboxing cast
                // fails if it is missing.
                int checkedTab = (int) selectedTimeMap.get("checkedIndex");
                timeChooseFilterData.setCheckedIndex(checkedTab);
                timeChooseFilterData.setStartTimeStamp(start);
                timeChooseFilterData.setEndTimeStamp(end);
            }
            filterDateList.add(timeChooseFilterData);
        }

        /**
         * Adds one list section per custom field that has at least one selection, and fills
         * customFieldNames with their codes in the same order. The list is cleared only when the
         * data source returns fields, so an empty result keeps the codes from the previous build.
         */
        private void addCustomFieldItems(ArrayList<FilterData> filterDateList, Map filterMap) {
            List<CustomOption2> customOptContainList = repository.getCustomFields();
            if (!CollectionUtils.isEmpty(customOptContainList)) {
                customFieldNames.clear();
                for (int i = 0; i < customOptContainList.size(); i++) {
                    CustomOption2 customOption = customOptContainList.get(i);
                    if (customOption == null) {
                        continue;
                    }
                    // The filter index is the position this option's code takes in
                    // customFieldNames plus 100, so the first option shown gets 100.
                    // applyIndexedFilter subtracts 100 to look up the option code there.
                    int index = customFieldNames.size() + 100;
                    ListFilterData2 listFilterData = new ListFilterData2();
                    listFilterData.setIndex(index);
                    listFilterData.setItemsPerLine(4);
                    listFilterData.setExpanded(true);
                    listFilterData.setTitle(customOption.getDesc());
                    ArrayList<ListFilterData2.ListItem> items = new ArrayList();
                    List<CustomOption2.Selection> customSelectionList = customOption.getSelections();
                    // An option with no selections is skipped before its code is recorded, so the
                    // next option takes the same index. With options X, Y (empty) and Z, X gets
                    // 100 and Z gets 101.
                    if (CollectionUtils.isEmpty(customSelectionList)) {
                        continue;
                    }
                    ArrayList<ListFilterData2.ListItem> filterMapDatas = null;
                    if (filterMap != null) {
                        filterMapDatas = (ArrayList<ListFilterData2.ListItem>) filterMap.get(index);
                    }
                    for (CustomOption2.Selection selection : customSelectionList) {
                        if (selection == null) {
                            continue;
                        }
                        ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                        item.code = selection.getCode();
                        item.name = selection.getDesc();
                        // Whether an item counts as chosen depends on ListItem's equality with the
                        // stored items.
                        if (filterMapDatas != null && filterMapDatas.contains(item)) {
                            item.isChecked = true;
                        }
                        items.add(item);
                    }
                    customFieldNames.add(customOption.getCode());
                    listFilterData.setItems(items);
                    filterDateList.add(listFilterData);
                }
            }
        }

        /**
         * Project status section for slot 12, with fixed codes "0" and "2". The title is the
         * configured project name followed by the status label.
         */
        private void addStatusItem(ArrayList<FilterData> filterDateList, Map filterMap) {
            ListFilterData2 listFilterData = new ListFilterData2();
            listFilterData.setIndex(12);
            listFilterData.setExpanded(true);
            listFilterData.setTitle(ProjectNameLabels.getProjectName() + StringResolver.getString(R.string.zhuangtai));
            List<ListFilterData2.ListItem> items = new ArrayList<>();
            ListFilterData2.ListItem item2 = new ListFilterData2.ListItem();
            item2.code = "0";
            item2.name = StringResolver.getString(R.string.jinxingzhong);
            if (filterMap != null) {
                ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(12);
                if (selectItems != null && selectItems.contains(item2)) {
                    item2.isChecked = true;
                }
            }
            items.add(item2);

            ListFilterData2.ListItem item3 = new ListFilterData2.ListItem();
            item3.code = "2";
            item3.name = StringResolver.getString(R.string.yiguanbi);
            if (filterMap != null) {
                ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(12);
                if (selectItems != null && selectItems.contains(item3)) {
                    item3.isChecked = true;
                }
            }
            items.add(item3);
            listFilterData.setItems(items);
            filterDateList.add(listFilterData);
        }

        /**
         * Slot 9 section with fixed codes "1" and "2", whose labels pass through
         * ProjectNameLabels.translate. Chosen codes are sent as participation types.
         */
        private void addSalesStageItem(List<FilterData> filterDateList, Map filterMap) {
            ListFilterData2 listFilterData = new ListFilterData2();
            listFilterData.setIndex(9);
            listFilterData.setExpanded(true);
            listFilterData.setTitle(StringResolver.getString(R.string.canyuchengdu));

            List<ListFilterData2.ListItem> items = new ArrayList<>();
            ListFilterData2.ListItem item2 = new ListFilterData2.ListItem();
            item2.code = "1";
            item2.name = ProjectNameLabels.translate(StringResolver.getString(R.string.fuzedexiangmu));
            if (filterMap != null) {
                ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(9);
                if (selectItems != null && selectItems.contains(item2)) {
                    item2.isChecked = true;
                }
            }
            items.add(item2);

            ListFilterData2.ListItem item3 = new ListFilterData2.ListItem();
            item3.code = "2";
            item3.name = ProjectNameLabels.translate(StringResolver.getString(R.string.genjindexiangmu));
            if (filterMap != null) {
                ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(9);
                if (selectItems != null && selectItems.contains(item3)) {
                    item3.isChecked = true;
                }
            }
            items.add(item3);
            listFilterData.setItems(items);
            filterDateList.add(listFilterData);
        }

        /**
         * Slot 10 section with fixed codes "1" and "2". Chosen codes are sent as sales order
         * statuses.
         */
        private void addPaymentStatusItem(List<FilterData> filterDateList, Map filterMap) {
            ListFilterData2 listFilterData = new ListFilterData2();
            listFilterData.setIndex(10);
            listFilterData.setExpanded(true);
            listFilterData.setTitle(StringResolver.getString(R.string.lidanzhuangtai));

            List<ListFilterData2.ListItem> items = new ArrayList<>();
            ListFilterData2.ListItem item2 = new ListFilterData2.ListItem();
            item2.code = "1";
            item2.name = StringResolver.getString(R.string.youlidan);
            if (filterMap != null) {
                ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(10);
                if (selectItems != null && selectItems.contains(item2)) {
                    item2.isChecked = true;
                }
            }
            items.add(item2);

            ListFilterData2.ListItem item3 = new ListFilterData2.ListItem();
            item3.code = "2";
            item3.name = StringResolver.getString(R.string.wulidan);
            if (filterMap != null) {
                ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(10);
                if (selectItems != null && selectItems.contains(item3)) {
                    item3.isChecked = true;
                }
            }
            items.add(item3);
            listFilterData.setItems(items);
            filterDateList.add(listFilterData);
        }

        /**
         * Slot 11 receipt date section, built like the forecast section but not set expanded.
         */
        private void addReceiveTimeItem(List<FilterData> filterDateList, Map filterMap) {
            TimeChooseFilterDataImpl timeChooseFilterData = new TimeChooseFilterDataImpl();
            timeChooseFilterData.setSingleChoice(false);
            timeChooseFilterData.setIndex(11);
            timeChooseFilterData.setTitle(StringResolver.getString(R.string.huikuanriqireceived));
            if (filterMap.get(11) instanceof ArrayList) {
                filterMap.remove(11);
            }
            HashMap selectedTimeMap = (HashMap) filterMap.get(11);
            if (null == selectedTimeMap) {
                timeChooseFilterData.setStartTimeStamp(0L);
                timeChooseFilterData.setEndTimeStamp(0L);
            } else {
                Long start = (Long) selectedTimeMap.get("startTimestamp");
                Long end = (Long) selectedTimeMap.get("endTimestamp");
                int checkedTab = (int) selectedTimeMap.get("checkedIndex");
                timeChooseFilterData.setCheckedIndex(checkedTab);
                timeChooseFilterData.setStartTimeStamp(start);
                timeChooseFilterData.setEndTimeStamp(end);
            }
            filterDateList.add(timeChooseFilterData);
        }

        /**
         * Product section for slot 7 that opens ProductSelectActivity. The shown value is the text
         * stored under IntentFilterView2.toRequestCode(7), or the R.string.quanbu label when there
         * is none. The raw JSON in slot 7 is copied into the section result, and its product codes
         * go to the activity as "selectedProduct" along with the "multi" and "nospec" flags.
         */
        private void addProductItem(List<FilterData> filterDateList, Map filterMap) {
            IntentFilterData2 intentFilterData2 = new IntentFilterData2();
            intentFilterData2.setName(StringResolver.getString(R.string.chanpin));
            String result = (String) filterMap.get(IntentFilterView2.toRequestCode(7));
            if (TextUtils.isEmpty(result)) {
                result = StringResolver.getString(R.string.quanbu);
                intentFilterData2.setValue(result);
            } else {
                intentFilterData2.setValue(result);
            }
            intentFilterData2.setIndex(7);
            Map intentMap = new HashMap();
            if (null != filterMap) {
                result = (String) filterMap.get(7);
                if (!TextUtils.isEmpty(result)) {
                    fillProductSelection(intentFilterData2, intentMap, result);
                }
            }
            intentMap.put("multi", true);
            intentMap.put("nospec", true);
            intentFilterData2.setParams(intentMap);
            intentFilterData2.setClazz(ProductSelectActivity.class);
            filterDateList.add(intentFilterData2);
        }

        /**
         * Puts the raw JSON into result slot 7 before parsing, then collects each element's
         * "productCode". A failure, such as text that is not a JSON array, is logged and leaves
         * "selectedProduct" unset.
         */
        private void fillProductSelection(IntentFilterData2 intentFilterData2, Map intentMap, String result) {
            try {
                intentFilterData2.getResult().put(7, result);
                ArrayList<String> selectedProduct = new ArrayList<String>();
                JSONArray array = new JSONArray(result);
                int length = array.length();

                fillProductArray(intentFilterData2, array, length);

                for (int i = 0; i < length; i++) {
                    selectedProduct.add(array.optJSONObject(i).optString("productCode"));
                }
                intentMap.put("selectedProduct", selectedProduct);
            } catch (Exception e) {
                AppLogger.error(LOG_TAG, e.getMessage(), e);
            }
        }

        private void fillProductArray(IntentFilterData2 intentFilterData2, JSONArray array, int length) throws JSONException {
        }

        /**
         * Area section for slot 6 that opens AreaChooseActivity. When MenuItems are stored, their
         * codes go to the activity as "receive", the items go into the section result, and the
         * shown value lists their names. Otherwise the section shows the R.string.quanbu label.
         */
        private void addAreaItem(List<FilterData> filterDateList, Map filterMap) {
            IntentFilterData2 intentFilterData2 = new IntentFilterData2();
            intentFilterData2.setName(StringResolver.getString(R.string.kehuquyu));

            intentFilterData2.setValue(StringResolver.getString(R.string.quanbu));
            intentFilterData2.setIndex(6);
            Map intentMap = new HashMap();
            if (null != filterMap) {
                ArrayList<MenuItem> areaItems = (ArrayList<MenuItem>) filterMap.get(6);
                if (areaItems != null) {
                    ArrayList<String> codeList = new ArrayList<>();
                    for (MenuItem areaItem : areaItems) {
                        codeList.add(areaItem.getCode());
                    }
                    intentMap.put("receive", codeList);
                    intentFilterData2.getResult().put(6, areaItems);
                    StringBuilder result = new StringBuilder();
                    // More than three areas are shortened to the first three names plus a suffix,
                    // so five areas show as "A,B,C" followed by the suffix. Two areas show as
                    // "A,B".
                    if (areaItems.size() > 3) {
                        appendShortAreaNames(areaItems, result);
                    } else {
                        appendAreaNames(areaItems, codeList, result);
                    }
                    intentFilterData2.setValue(result.toString());
                }
            }
            intentFilterData2.setParams(intentMap);
            intentFilterData2.setClazz(AreaChooseActivity.class);
            filterDateList.add(intentFilterData2);
        }

        /**
         * codeList was built from areaItems one for one, so its size bounds the index into
         * areaItems. The last name gets no trailing comma.
         */
        private void appendAreaNames(ArrayList<MenuItem> areaItems, ArrayList<String> codeList, StringBuilder result) {
            for (int i = 0; i < codeList.size(); i++) {
                MenuItem menuItem = areaItems.get(i);
                if (i == codeList.size() - 1) {
                    result.append(menuItem.getName());
                } else {
                    result.append(menuItem.getName()).append(",");
                }
            }
        }

        /**
         * Called only with more than three items, so indexes 0 to 2 exist. The third name takes
         * the suffix in place of a comma.
         */
        private void appendShortAreaNames(ArrayList<MenuItem> areaItems, StringBuilder result) {
            for (int i = 0; i < 3; i++) {
                MenuItem menuItem = areaItems.get(i);
                if (i == 2) {
                    result.append(menuItem.getName()).append("等");
                } else {
                    result.append(menuItem.getName()).append(",");
                }
            }
        }


        /**
         * Slot 4 input section. A stored non-empty list restores the minimum and maximum into the
         * two fields.
         */
        private void addSalesAmountItem(List<FilterData> filterDateList, Map filterMap) {
            InputFilterData salesAmountItem = new InputFilterData();
            salesAmountItem.setLeftStr(StringResolver.getString(R.string.xiaoshouyucejine));
            salesAmountItem.setRightStr(StringResolver.getString(R.string.danweiyuan));
            salesAmountItem.setIndex(4);
            if (filterMap != null) {
                ArrayList<String> amount = (ArrayList<String>) filterMap.get(4);
                if (amount != null && !amount.isEmpty()) {
                    salesAmountItem.setValue1(amount.get(0));
                    salesAmountItem.setValue2(amount.get(1));
                }
            }
            filterDateList.add(salesAmountItem);
        }

        /**
         * Slot 5 creation date section; its shape and defaults match the forecast section.
         */
        private void addCreateTimeItem(List<FilterData> filterDateList, Map filterMap) {
            TimeChooseFilterDataImpl timeChooseFilterData = new TimeChooseFilterDataImpl();
            timeChooseFilterData.setSingleChoice(false);
            timeChooseFilterData.setIndex(5);
            timeChooseFilterData.setTitle(StringResolver.getString(R.string.chuangjianriqi));
            if(filterMap.get(5) instanceof ArrayList){
                filterMap.remove(5);
            }
            HashMap selectedTimeMap = (HashMap) filterMap.get(5);
            if (null == selectedTimeMap) {
                timeChooseFilterData.setStartTimeStamp(0L);
                timeChooseFilterData.setEndTimeStamp(0L);
            } else {
                Long start = (Long) selectedTimeMap.get("startTimestamp");
                Long end = (Long) selectedTimeMap.get("endTimestamp");
                int checkedTab = (int) selectedTimeMap.get("checkedIndex");
                timeChooseFilterData.setCheckedIndex(checkedTab);
                timeChooseFilterData.setStartTimeStamp(start);
                timeChooseFilterData.setEndTimeStamp(end);
            }
            filterDateList.add(timeChooseFilterData);
        }

        /**
         * Slot 2 section listing the customer categories loaded by CustomerCategoryLoader,
         * skipping the category whose code equals the literal below. Chosen codes are sent as
         * customer levels.
         */
        private void addCustomerTypeItem(List<FilterData> filterDateList, Map filterMap) {
            ArrayList<CustomerCategory> categoryList = new CustomerCategoryLoader(SOSApplication.getAppContext()).load();
            ListFilterData2 listFilterData = new ListFilterData2();
            listFilterData.setIndex(2);
            listFilterData.setExpanded(true);
            listFilterData.setTitle(StringResolver.getString(R.string.kehufenlei));
            List<ListFilterData2.ListItem> items = new ArrayList<>();
            for (CustomerCategory customerCategory : categoryList) {
                if ("全部".equals(customerCategory.getCode())) {
                    continue;
                }
                ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                item.code = customerCategory.getCode();
                item.name = customerCategory.getName();
                if (filterMap != null) {
                    ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(2);
                    if (selectItems != null && selectItems.contains(item)) {
                        item.isChecked = true;
                    }
                }
                items.add(item);
            }
            listFilterData.setItems(items);
            filterDateList.add(listFilterData);
        }

        /**
         * Slot 0 section built from the CRM settings group: the group's name is the title and each
         * config key/value pair becomes an item. Chosen keys are sent as sales stage keys, and
         * fillStatusFlag checks record stages against this same group.
         */
        private void addCustomerStatusItem(List<FilterData> filterDateList, Map filterMap) {
            ConfigGroup group = repository.getCrmSettings();
            group.getValues();
            ListFilterData2 listFilterData = new ListFilterData2();
            listFilterData.setIndex(0);
            listFilterData.setExpanded(true);
            listFilterData.setTitle(group.getName());
            List<ListFilterData2.ListItem> items = new ArrayList<>();
            List<ConfigItem> configItems = group.getValues();
            for (ConfigItem configItem : configItems) {
                ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                item.code = configItem.getKey();
                item.name = configItem.getValue();
                if (filterMap != null) {
                    ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(0);
                    if (selectItems != null && selectItems.contains(item)) {
                        item.isChecked = true;
                    }
                }
                items.add(item);
            }
            listFilterData.setItems(items);
            filterDateList.add(listFilterData);
        }

        /**
         * Slot 1 section built the same way from the project settings group. Chosen keys are sent
         * as contact condition keys.
         */
        private void addMemberItem(List<FilterData> filterDateList, Map filterMap) {
            ConfigGroup group = repository.getProjectSettings();
            ListFilterData2 listFilterData = new ListFilterData2();
            listFilterData.setIndex(1);
            listFilterData.setExpanded(true);
            listFilterData.setTitle(group.getName());
            List<ListFilterData2.ListItem> items = new ArrayList<>();
            List<ConfigItem> configItems = group.getValues();
            for (ConfigItem configItem : configItems) {
                ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                item.code = configItem.getKey();
                item.name = configItem.getValue();
                if (filterMap != null) {
                    ArrayList<ListFilterData2.ListItem> selectItems = (ArrayList<ListFilterData2.ListItem>) filterMap.get(1);
                    if (selectItems != null && selectItems.contains(item)) {
                        item.isChecked = true;
                    }
                }
                items.add(item);
            }

            listFilterData.setItems(items);
            filterDateList.add(listFilterData);
        }

        /**
         * Organization picker section for slot 8, added only when the CRM type is "2". Departments
         * are offered only with the F_BUSS_OPPRO function, and stored "select" codes restore the
         * choice.
         */
        private void addDepartmentItem(List<FilterData> filterDateList, Map filterMap) {
            final String type = getView().getCrmType();
            if ("2".equals(type)) {
                OrganizationFilterData organizationFilterData = new OrganizationFilterData();
                organizationFilterData.setType("CRMPROJECT");
                organizationFilterData.setIndex(8);
                organizationFilterData.setUpTitle(StringResolver.getString(R.string.bumenrenyuan));
                organizationFilterData.setShowDepts(AuthorityManager.getInstance().hasFunction("F_BUSS_OPPRO"));
                if (filterMap != null) {
                    HashMap<String, ArrayList<String>> filterInfo = (HashMap<String, ArrayList<String>>) filterMap.get(8);
                    if (filterInfo != null) {
                        fillDepartmentSelection(organizationFilterData, filterInfo);

                    }
                }
                filterDateList.add(organizationFilterData);
            }

        }

        /**
         * Marks the stored codes as selected and builds the shown text from their names through
         * DisplayTextUtils. A missing or empty list leaves the section unchanged.
         */
        private void fillDepartmentSelection(OrganizationFilterData organizationFilterData, HashMap<String, ArrayList<String>> filterInfo) {
            ArrayList<String> deptArr = filterInfo.get("select");
            if (deptArr != null && !deptArr.isEmpty()) {
                organizationFilterData.setSelected(deptArr);

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < deptArr.size(); i++) {
                    String code = deptArr.get(i);
                    // At most three names are shown. With more than three, the third is followed
                    // by the suffix and the loop stops, so four codes show as "A,B,C" plus the
                    // suffix. Exactly three codes show as "A,B,C".
                    if (i == 2 && deptArr.size() > 3) {
                        sb.append(DisplayTextUtils.getNameByCode(code)).append("等");
                        break;
                    }
                    // The last code gets no comma, so two codes show as "A,B".
                    if (i == deptArr.size() - 1) {
                        sb.append(DisplayTextUtils.getNameByCode(code));
                    } else {
                        sb.append(DisplayTextUtils.getNameByCode(code)).append(",");
                    }
                }
                organizationFilterData.setValue(sb.toString());
            }
        }
    }

    /**
     * Carries a page through loadWithChart together with its parsed total and a summary, which
     * buildResultItems places in the top row.
     */
    class ProjectPageResult {
        private com.talnodex.hqcrm.project.repo.entity.ProjectPage result;
        private com.talnodex.hqcrm.project.repo.entity.ReportData summary;
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public com.talnodex.hqcrm.project.repo.entity.ProjectPage getResult() {
            return result;
        }

        public void setResult(com.talnodex.hqcrm.project.repo.entity.ProjectPage result) {
            this.result = result;
        }

        public com.talnodex.hqcrm.project.repo.entity.ReportData getSummary() {
            return summary;
        }
    }

    /**
     * Data operations the presenter needs; the field uses ProjectListRepo. queryProjects takes
     * 1-based page numbers, as the callers here ask for page 1 first.
     */
    public interface ProjectDataSource {
        ProjectPage queryProjects(SortAndFilterParam param, int page, int pageSize, String key) throws CrmServerException;

        ConfigGroup getProjectSettings();

        ConfigGroup getCrmSettings();

        List<CustomOption2> getCustomFields();
    }

    /**
     * Contract the hosting screen fulfils: it supplies the CRM type, order type, row count and
     * filter map, and receives pages, loading state, errors and filter sections. showPage receives
     * a reload, showFirstPage a chart load, and showNextPage an appended page.
     */
    public interface ProjectListView {
        String getCrmType();

        int getCurrentCount();

        String getOrderType();

        Map getFilterMap();

        void showFirstPage(List<ProjectListItem> page, int total);

        void showNextPage(List<ProjectListItem> page, int total);

        void showPage(List<ProjectListItem> page, int total);

        void showNetworkError();

        void showError(String message);

        void showLoading();

        void showContent();

        void hideLoading2();

        void showFilterItems(List<FilterData> fitlerItems);

        void showSettingsResult(boolean salesFunnelSwitch, boolean checkSuccess);
    }

    /**
     * Wraps each record as a type 1 row, keeping the order; null gives an empty list. Type 0 is
     * the summary row that buildResultItems adds.
     */
    private List<ProjectListItem> toListItems(List<ProjectInfo> projects) {
        List<ProjectListItem> listItems;
        if (projects == null) {
            listItems = new ArrayList<>(0);
        } else {
            listItems = new ArrayList<>();
            for (ProjectInfo projectInfo : projects) {
                ProjectListItem listItem = new ProjectListItem();
                listItem.setType(1);
                listItem.setProjectEntity(projectInfo);
                listItems.add(listItem);
            }
        }
        return listItems;
    }


    /**
     * Queries one page of projects and prepares money, remark and sales stage flags for display.
     */
    private ProjectPage queryFormattedProjects(SortAndFilterParam filter, int page, int pageSize, String keyword) throws CrmServerException {
        // Records are changed in place. The BigDecimal of 10000 is the threshold formatAmount
        // compares each amount against.
        ProjectPage projectPage = repository.queryProjects(filter, page, pageSize, keyword);
        if (projectPage != null && projectPage.getRecords() != null) {
            BigDecimal bigNum = new BigDecimal(10000);
            for (ProjectInfo info : projectPage.getRecords()) {
                formatAmount(bigNum, info);
                normalizeRemark(filter, info);
                ConfigItem salesStage = info.getSalesStage();
                if (salesStage != null) {
                    fillStatusFlag(salesStage);
                }
            }
        }
        return projectPage;
    }

    /**
     * Sets deletedFlag to 1 when the record's sales stage key is no longer among the CRM settings
     * group's value keys, and to 0 when it is. The group is fetched again for every record.
     */
    private void fillStatusFlag(ConfigItem salesStage) {
        String key = salesStage.getKey();
        ConfigGroup settings = repository.getCrmSettings();
        boolean valueContain = settings.hasValueKey(key);
        if (!valueContain) {
            salesStage.setDeletedFlag(1);
        } else {
            salesStage.setDeletedFlag(0);
        }
    }

    /**
     * Copies the work record content into descMsg, turning null or empty text into an empty string
     * so each row gets non-null text.
     */
    private void normalizeRemark(SortAndFilterParam filter, ProjectInfo info) {
        String remark = info.getWorkRecordContent();
        if (TextUtils.isEmpty(remark)) {
            info.setDescMsg("");
        } else {
            info.setDescMsg(remark);
        }
    }


    /**
     * Amounts of at least 10000 are reformatted by MoneyFormatter.formatLargeAmount and flagged
     * with bigThanWan true. Smaller ones get two decimals, so "1234.5" becomes "1234.50". Text
     * that BigDecimal cannot parse, including null or empty, is logged and replaced by "0" with
     * the flag false.
     */
    private void formatAmount(BigDecimal bigNum, ProjectInfo info) {
        BigDecimal money;
        try {
            money = new BigDecimal(info.getMoney());
            if (money.compareTo(bigNum) >= 0) {
                String moneyStr = MoneyFormatter.formatLargeAmount(info.getMoney());
                info.setMoney(moneyStr);
                info.setBigThanWan(true);
            } else {
                if (TextUtils.isEmpty(info.getMoney())) {
                    info.setMoney("0");
                } else {
                    // DecimalFormat rounds half-even by default, so "0.125" becomes "0.12" and
                    // "0.135" becomes "0.14".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String moneyStr = decimalFormat.format(money);
                    info.setMoney(moneyStr);
                }
                info.setBigThanWan(false);
            }
        } catch (Exception e) {
            AppLogger.error(LOG_TAG, e.getMessage(), e);
            info.setMoney("0");
            info.setBigThanWan(false);
        }
    }
}
