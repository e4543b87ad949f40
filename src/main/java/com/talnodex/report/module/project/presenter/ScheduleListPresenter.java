/*
 * Drives a schedule list screen for one employee and one report period. It turns intent extras
 * into initial filter state, asks ScheduleRepository for schedules, and hands the view a
 * timestamp-keyed map plus a sorted date list. Filter state lives in the filters list, which
 * loadFilters builds on a background executor and which results from CommonFilterLauncher later
 * replace. Of all this state, only currentStatus and scheduleTypes reach each request, together
 * with the period and the employee. onFilterChanged updates those two fields and reloads, while
 * selectStatus updates them and the filter checks without sending a request.
 */
package com.talnodex.report.module.project.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2.ListItem;
import com.talnodex.commonfilters.entity.OrgIntentFilterData;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.remote.ScheduleRepository;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.visit.cache.ScheduleCache;
import com.talnodex.visit.customer.ScheduleFilterFactory;
import com.talnodex.visit.customer.ScheduleSorter;
import com.talnodex.visit.entity.DateItem;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.grouping.ScheduleGrouper;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleListPresenter extends MvpPresenter<ScheduleListPresenter.ScheduleListView> implements FilterListener {

    /**
     * The presenter drives these callbacks. loadSchedules, handleFilterResult and setFilterActive
     * reach them only through postOnMainThread, while the constructor calls setFilterActive and
     * setTimeRange directly.
     */
    public interface ScheduleListView {
        void hideLoading();

        void showLoading();

        void showRetry();

        void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> map, ArrayList<DateItem> datelist);

        void setTimeRange(String titleName, String time);

        void setFilterActive(boolean active);

        void setFilterLabel(String label);

        void showErrorMessage(String msg);

        void restoreFilterState();
    }

    /**
     * Holds the view cast to Activity in the constructor, so the view passed in must be an
     * Activity. The filter launcher is bound to it.
     */
    private Activity activity2;
    private String employeeCode;
    private final String title;
    private final String scheduleType;
    private final ReportFilter reportParam;
    private ScheduleRepository reportService;
    /**
     * Sent as schType on every request. It starts empty, or holding the intent's schedule type,
     * and onFilterChanged replaces it with the types of each new query.
     */
    private List<String> scheduleTypes;
    /**
     * The intent's status, used to pre-check the status filter and the status menu. currentStatus
     * starts equal to it and is what mapStatusToCode turns into the request's status; selectStatus
     * and onFilterChanged change it.
     */
    private final String status;
    private String currentStatus;

    private CommonFilterLauncher filterManager;

    /**
     * One map reused by buildQueryParams, which clears it on each call and returns this same
     * instance rather than a copy.
     */
    private Map<String, Object> queryParams = new HashMap<>();

    /**
     * Expects the INTENT_PARAM_SIFI extra to hold a ReportFilter, because getTimeText reads its
     * time field before the constructor returns. The view is attached before any getView call
     * here.
     */
    public ScheduleListPresenter(ScheduleListView view, Intent intent) {
        scheduleTypes = new ArrayList<>();
        useDefaultFilter = true;
        this.attach(view);
        activity2 = (Activity) view;
        reportParam = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        employeeCode = intent.getStringExtra("INTENT_PARAM_EMPCODE");
        // The title is the intent's title name followed by the dericheng string. It is shown
        // together with the period label through setTimeRange at the end of the constructor.
        title = intent.getStringExtra("INTENT_PARAM_TITLENAME") + StringResolver.get(R.string.dericheng);
        status = intent.getStringExtra("INTENT_PARAM_STATUS");
        currentStatus = status;
        scheduleType = intent.getStringExtra("INTENT_PARAM_SCHEDULETYPE");
        if (!TextUtils.isEmpty(scheduleType)) {
            scheduleTypes.add(scheduleType);
        }
        reportService = ScheduleRepository.getInstance();
        filterManager = new CommonFilterLauncher();
        scheduleRepository = new ScheduleFilterFactory();
        // When the intent carries a type or a status, the filter icon shows active at once, before
        // loadFilters has built any filter list.
        if (!TextUtils.isEmpty(scheduleType) || !TextUtils.isEmpty(status)) {
            getView().setFilterActive(true);
        }
        initMenuItems();
        initScheduleQuery();
        getView().setTimeRange(title, getTimeText(reportParam));
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public ReportFilter getReportParam() {
        return reportParam;
    }

    // ============条件筛选及查询===================================================

    private ScheduleQuery scheduleQuery;
    private boolean useDefaultFilter = true;
    private ArrayList<MenuItem> menuItems;
    private ScheduleFilterFactory scheduleRepository;
    /**
     * Filter panel data. It is null until the loadFilters task runs, and every reader here treats
     * null as no filter data. loadFilters matches position 0 against the schedule type and
     * position 1 against the status. refreshFilterState also reads a ScheduleFilterData at
     * position 2 when one is present.
     */
    private List<FilterData> filters;

    /**
     * Starts with date type "0". onFilterChanged compares each new query against this one.
     */
    private void initScheduleQuery() {
        scheduleQuery = new ScheduleQuery();
        scheduleQuery.setDateType("0");
    }

    /**
     * When offline, it only shows the network error. Otherwise the request is built from
     * reportParam, currentStatus and scheduleTypes as they stand at the moment of the call.
     */
    public void loadSchedules() {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showErrorMessage(StringResolver.get(R.string.net_error));
            return;
        }
        getView().showLoading();

        reportService.searchSchedules(buildQueryParams(), new DataCallback<SearchScheduleResult>() {
            @Override
            public void onSuccess(SearchScheduleResult result) {
                if (result != null) {
                    // The cache receives the result before the empty groups are pruned below.
                    ScheduleCache.save(result);
                    ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> groups = result.getGroups();
                    if (groups != null) {
                        // Walks backwards so that removing an index does not shift entries not yet
                        // visited.
                        for (int i = groups.size() - 1; i >= 0; i--) {
                            HashMap<Long, ArrayList<ScheduleEntity>> group = groups.get(i);
                            if (group.size() <= 0) {
                                groups.remove(i);
                            }
                        }
                    }
                }
                // A null result still reaches this point and yields an empty map and date list, so
                // the view is shown an empty list rather than an error.
                final ScheduleGrouper.GroupResult groupResult = buildSchedules(result, true);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showSchedules(groupResult.map, groupResult.list);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showErrorMessage(message);
                        getView().showRetry();
                    }
                });
            }
        });
    }


    /**
     * Merges every group into one map keyed by timestamp, then sorts it. Null entities are removed
     * from the result's own lists in place, and any list emptied that way is dropped. When two
     * groups share a timestamp, the later group's list replaces the earlier one.
     */
    private ScheduleGrouper.GroupResult buildSchedules(SearchScheduleResult schedules, boolean useSmartGetLogic) {
        ScheduleGrouper.GroupResult result1 = new ScheduleGrouper.GroupResult();
        HashMap<Long, ArrayList<ScheduleEntity>> map = new HashMap<>();
        ArrayList<DateItem> datelist = new ArrayList<>();
        if (schedules != null) {
            ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> groups = schedules.getGroups();
            if (groups != null && groups.size() > 0) {
                HashMap<Long, ArrayList<ScheduleEntity>> map2 = new HashMap<>();
                for (HashMap<Long, ArrayList<ScheduleEntity>> group : groups) {
                    if (group != null && group.size() > 0) {
                        Set<Long> longs = group.keySet();
                        for (Long timeStamp : longs) {
                            ArrayList<ScheduleEntity> scheduleEntities = group.get(timeStamp);
                            if (scheduleEntities != null && scheduleEntities.size() > 0) {
                                for (int i = scheduleEntities.size() - 1; i >= 0; i--) {
                                    if (scheduleEntities.get(i) == null) {
                                        scheduleEntities.remove(i);
                                    }
                                }
                                if (scheduleEntities.size() > 0) {
                                    map2.put(timeStamp, scheduleEntities);
                                }
                            }
                        }
                    }
                }

                ScheduleGrouper.GroupResult result2 = sortSchedules(map2);
                map.putAll(result2.map);
                datelist.addAll(result2.list);
            }
        }
        // ---如果有多余的 在往多日程,就去掉中间的往多日程
        Collections.sort(datelist);
        boolean isEdit = false;
        // Scanning from the end keeps only the last item whose value equals the
        // zaiwugengduoricheng string and removes every earlier one. For example, with matches at
        // positions 2 and 5 of 6, position 5 is kept and position 2 is dropped.
        for (int i = datelist.size() - 1; i >= 0; i--) {
            DateItem dateItem = datelist.get(i);
            if (StringResolver.get(R.string.zaiwugengduoricheng).equals(dateItem.getValue())) {
                if (isEdit) {
                    datelist.remove(i);
                } else {
                    isEdit = true;
                }
            }
        }
        result1.map = map;
        result1.list = datelist;
        return result1;
    }

    /**
     * Returns the map passed in, not a copy, with each day's list sorted in place by
     * ScheduleComparator. Keys whose list is null or empty stay in the map but get no DateItem.
     */
    public ScheduleGrouper.GroupResult sortSchedules(HashMap<Long, ArrayList<ScheduleEntity>> schedules) {

        ScheduleGrouper.GroupResult result = new ScheduleGrouper.GroupResult();

        // 按照时间分组的日程列表的排序规则
        ScheduleSorter.ScheduleComparator comportor = new ScheduleSorter.ScheduleComparator();

        // 将时间戳的set转成list并按倒序排列
        Set<Long> keys = schedules.keySet();
        List<Long> keyslist = new ArrayList<Long>(
                keys);
        for (Map.Entry<Long, ArrayList<ScheduleEntity>> item : schedules
                .entrySet()) {
            ArrayList<ScheduleEntity> list = item.getValue();
            if (list == null || list.size() <= 0) {
                keyslist.remove(item.getKey());
            }
        }
        // Newest first: keys 100, 300 and 200 become 300, 200 and 100.
        Collections.sort(keyslist, Collections.<Long>reverseOrder());

        ArrayList<DateItem> datelist = new ArrayList<DateItem>();
        for (Long date : keyslist) {
            ArrayList<ScheduleEntity> list = schedules.get(date);
            Collections.sort(list, comportor);
            // Puts back the same list object, so the map changes only through the in-place sort
            // above.
            schedules.put(date, list);
            datelist.add(new DateItem(date));
        }
        result.map = schedules;
        result.list = datelist;
        return result;
    }

    /**
     * Builds the status menu. Its codes, such as "11" and "12", are the ones mapStatusToCode
     * translates and that getMenuItems matches against the status filter items. The item with code
     * 12 exists only while FeatureSwitch.isEnabled() is false, which shifts the position of every
     * later item.
     */
    private void initMenuItems() {
        ArrayList<MenuItem> typelist = new ArrayList<MenuItem>();
        typelist.add(new MenuItem(false, StringResolver.get(R.string.quanbuzhuangtai), "14", null));
        typelist.add(new MenuItem(false, StringResolver.get(R.string.wuhuibao), "11", null));
        if (!FeatureSwitch.isEnabled()) {
            typelist.add(new MenuItem(TextUtils.equals(status, "12") ? true : false, StringResolver.get(R.string.youhuibao), "12", null));
        }
        typelist.add(new MenuItem(false, StringResolver.get(R.string.quehuibao), "8", null));
        typelist.add(new MenuItem(false, StringResolver.get(R.string.baifangzhong), "6", null));
        typelist.add(new MenuItem(false, StringResolver.get(R.string.yibaifang), "7", null));

        typelist.add(new MenuItem(false, StringResolver.get(R.string.weiwancheng), "2", null));
        typelist.add(new MenuItem(false, StringResolver.get(R.string.schedule_complete), "3", null));

        typelist.add(new MenuItem(false, StringResolver.get(R.string.yichexiao), "1", null));
        // These initial checks last only until getMenuItems runs, because it resets every check
        // from the filter data.
        typelist.get(0).setChecked(true);
        menuItems = typelist;
    }

    @Override
    public void onFilterChanged(Map data) {
        ScheduleQuery newQuery = ScheduleFilterFactory.buildFilter(data);
        if (null != newQuery) {
            if (scheduleQuery == null || !scheduleQuery.equals(newQuery)) {
                newQuery.setDateType(scheduleQuery.getDateType());
                newQuery.setDateRange(scheduleQuery.getDateRange());
                newQuery.setDateType("0");
                scheduleQuery = newQuery;
                currentStatus = scheduleQuery.getStatus();
                scheduleTypes = scheduleQuery.getScheduleTypes();
            }
            loadSchedules();
        }
    }

    /**
     * Ignores an empty status. Otherwise it checks exactly the status-filter item whose code
     * matches and unchecks the rest, then updates the filter icon. No request is sent, so the new
     * status applies from the next loadSchedules.
     */
    public void selectStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            this.currentStatus = status;
            List<FilterData> datas = filters;
            if (datas != null) {
                for (FilterData data : datas) {
                    if (data.getIndex() == 1) {
                        if (data instanceof ListFilterData2) {
                            List<ListItem> items = ((ListFilterData2) data).getItems();
                            for (ListItem item : items) {
                                item.isChecked = status.equals(item.code);
                            }
                            break;
                        }
                    }
                }
            }
            refreshFilterState();
        }
    }

    /**
     * Translates a menu status code into the code the request sends. For example, "12" becomes "2"
     * and "1" becomes "5", while "6", "7" and "8" pass unchanged. Null, empty, "14" and any
     * unlisted code all become the empty string.
     */
    private String mapStatusToCode(String status) {
        String code;
        if (TextUtils.isEmpty(status)) {
            code = "";
        } else {
            switch (status) {
                case "14":
                    code = "";
                    break;
                case "1":
                    code = "5";
                    break;
                case "3":
                    code = "4";
                    break;
                case "2":
                    // 未完成
                    code = "3";
                    break;
                case "7":
                    // 已拜访
                    code = "7";
                    break;
                case "6":
                    code = "6";
                    break;
                case "12":
                    code = "2";
                    break;
                case "11":
                    // 未回报
                    code = "1";
                    break;
                case "8":
                    // 缺回报
                    code = "8";
                    break;
                default:
                    code = "";
                    break;
            }
        }
        return code;
    }

    /**
     * Gives positions in the list that getMenuItems returns. Since that method checks at most one
     * item, the result holds zero or one index. Those positions depend on whether the code 12 item
     * exists.
     */
    public ArrayList<Integer> getCheckedMenuIndexes() {
        ArrayList<MenuItem> menuItems = getMenuItems();
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).isChecked()) {
                indexes.add(new Integer(i));
            }
        }
        return indexes;
    }

    /**
     * Clears every check, then checks the one menu item whose code matches the first checked item
     * in the filter whose index is 1. With no filters, or nothing checked there, every item comes
     * back unchecked. Returns the shared menuItems list itself.
     */
    public ArrayList<MenuItem> getMenuItems() {
        List<FilterData> datas = filters;
        for (MenuItem item : menuItems) {
            item.setChecked(false);
        }
        if (datas != null) {
            for (FilterData data : datas) {
                if (data.getIndex() == 1) {
                    if (data instanceof ListFilterData2) {
                        List<ListItem> items = ((ListFilterData2) data).getItems();
                        for (ListItem item : items) {
                            if (item.isChecked) {
                                for (MenuItem item2 : menuItems) {
                                    if (item.code.equals(item2.getCode())) {
                                        item2.setChecked(true);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return menuItems;
    }

    /**
     * Binds the launcher to the current filters and starts it with request code 4402, one of the
     * two codes that handleFilterResult accepts.
     */
    public void openFilterForResult() {
        filterManager.bindActivityWithListener(activity2, this, filters, "schedule-self-filter");
        filterManager.startForResult(4402);
    }

    /**
     * Acts only on request codes 4401 and 4402. When the launcher holds no filter entity after
     * handling the result, the earlier filters stay in place.
     */
    public void handleFilterResult(int requestCode, int resultCode, Intent intent) {
        if (4401 == requestCode || 4402 == requestCode) {
            useDefaultFilter = false;
            filterManager.handleResult(requestCode, resultCode, intent);
            if (filterManager.getFilterEntity() != null) {
                filters = filterManager.getFilterEntity().getData();
            }
            refreshFilterState();
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().restoreFilterState();
                    FilterData data = null;
                    // The label comes from the filter at position 1, and only if its index is also
                    // 1. With several checked items the last one's name wins. With none, the label
                    // falls back to the quanbuzhuangtai string.
                    if (filters != null && filters.size() >= 2) {
                        data = filters.get(1);
                    }
                    String statusName = null;
                    if (data != null && data.getIndex() == 1) {
                        if (data instanceof ListFilterData2) {
                            List<ListItem> items = ((ListFilterData2) data).getItems();
                            if (items != null && items.size() > 0) {
                                for (ListItem item : items) {
                                    if (item.isChecked) {
                                        statusName = item.name;
                                    }
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(statusName)) {
                        statusName = StringResolver.get(R.string.quanbuzhuangtai);
                    }
                    getView().setFilterLabel(statusName);
                }
            });
        }
    }

    /**
     * Leaves the icon unchanged while filters is null. Otherwise the filter shows active as soon
     * as one of these holds, checked in order: any item checked at position 0, any item checked at
     * position 1, or, with a third entry, selected org employees or a checked with-setting item.
     * Any exception, such as a failed cast or a list of only one element, is printed and the icon
     * ends up inactive. For example, two lists with nothing checked give inactive.
     */
    private void refreshFilterState() {
        List<FilterData> datas = filters;
        if (datas != null) {
            try {
                ListFilterData2 filterData0 = (ListFilterData2) datas.get(0);
                for (ListItem item : filterData0.getItems()) {
                    if (item.isChecked) {
                        setFilterActive(true);
                        return;
                    }
                }
                ListFilterData2 filterData1 = (ListFilterData2) datas.get(1);
                for (ListItem item : filterData1.getItems()) {
                    if (item.isChecked) {
                        setFilterActive(true);
                        return;
                    }
                }
                if (datas.size() > 2) {
                    ScheduleFilterData filterData2 = (ScheduleFilterData) datas.get(2);
                    if (filterData2 != null) {
                        OrgIntentFilterData orgIntentFilterData = filterData2.getScheduleOrganizationIntentFilterData();
                        if (orgIntentFilterData != null && orgIntentFilterData.getSelectedOrgEmp() != null && orgIntentFilterData.getSelectedOrgEmp().size() > 0) {
                            setFilterActive(true);
                            return;
                        }
                        ListFilterData2 filterData3 = filterData2.getWithSettingListFilterData();
                        for (ListItem item : filterData3.getItems()) {
                            if (item.isChecked) {
                                setFilterActive(true);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setFilterActive(false);
        }
    }


    /**
     * Wraps the view call in postOnMainThread, unlike the direct call in the constructor.
     */
    private void setFilterActive(final boolean active) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getView().setFilterActive(active);
            }
        });
    }

    @Override
    public void onViewAttached() {
        loadFilters();
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * Runs on the background executor. It builds the filter list, binds the launcher to it, then
     * checks the item matching scheduleType at position 0 and the item matching status at position
     * 1. filters is assigned before these pre-checks run, so a reader on another thread can see
     * the list before they are applied.
     */
    private void loadFilters() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                filters = ScheduleFilterFactory.createFilterList(false);
                openFilter();
                if (!TextUtils.isEmpty(scheduleType)) {
                    List<ListItem> reportListItems = ((ListFilterData2) filters.get(0)).getItems();
                    for (ListItem item : reportListItems) {
                        if (TextUtils.equals(item.code, scheduleType)) {
                            item.isChecked = true;
                        }
                    }
                }
                if (!TextUtils.isEmpty(status)) {
                    List<ListItem> reportListItems = ((ListFilterData2) filters.get(1)).getItems();
                    for (ListItem item : reportListItems) {
                        if (TextUtils.equals(item.code, status)) {
                            item.isChecked = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Only binds the launcher; unlike openFilterForResult, it does not start it.
     */
    public void openFilter() {
        filterManager.bindActivityWithListener(activity2, this, filters, "schedule-self-filter");
    }

    /**
     * Builds the label for the report period. For historyMonth the raw history_month value is
     * shown, and an unmatched time gives an empty string.
     */
    private String getTimeText(ReportFilter reportParam) {
        String timeText = "";
        if (ReportFilter.yesterday().equals(reportParam.time)) {
            timeText = StringResolver.get(R.string.zuori);
        } else if (ReportFilter.today().equals(reportParam.time)) {
            timeText = StringResolver.get(R.string.jinri);
        } else if (ReportFilter.week().equals(reportParam.time)) {
            timeText = StringResolver.get(R.string.benzhou);
        } else if (ReportFilter.month().equals(reportParam.time)) {
            timeText = StringResolver.get(R.string.benyue);
        } else if (ReportFilter.lastMonth().equals(reportParam.time)) {
            timeText = StringResolver.get(R.string.shangyue);
        } else if (ReportFilter.historyMonth().equals(reportParam.time)) {
            timeText = reportParam.history_month;
        }
        return timeText;
    }

    /**
     * dateType follows reportParam.time, and historyMonth also adds the month itself. When no
     * period matches, no dateType is put. For example, with currentStatus "11" and an empty
     * scheduleTypes, the map sends status "1" and an empty schType list.
     */
    private Map buildQueryParams() {
        queryParams.clear();
        if (ReportFilter.yesterday().equals(reportParam.time)) {
            queryParams.put("dateType", "yesterday");
        } else if (ReportFilter.today().equals(reportParam.time)) {
            queryParams.put("dateType", "today");
        } else if (ReportFilter.week().equals(reportParam.time)) {
            queryParams.put("dateType", "week");
        } else if (ReportFilter.month().equals(reportParam.time)) {
            queryParams.put("dateType", "month");
        } else if (ReportFilter.lastMonth().equals(reportParam.time)) {
            queryParams.put("dateType", "lastMonth");
        } else if (ReportFilter.historyMonth().equals(reportParam.time)) {
            queryParams.put("dateType", "historyMonth");
            queryParams.put("historyMonth", reportParam.history_month);
        }
        queryParams.put("schType", scheduleTypes);
        queryParams.put("status", mapStatusToCode(currentStatus));
        queryParams.put("employeeCode", employeeCode);
        queryParams.put("isSubordinate", "0");
        return queryParams;
    }
}
