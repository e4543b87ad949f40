/*
 * Runs a name search over one employee's schedules for the report period given in the launching
 * intent, and hands the view a timestamp-keyed map plus a date list. searchSchedules stores the
 * name and builds the request from reportParam, employeeCode and that name, then sends it through
 * ScheduleRepository. Results are cleaned of empty groups and null entries, merged, sorted and
 * shown. Failures show the message followed by the empty state. No filter state is kept: each
 * search sends only the period, the employee, the name and the fixed isSubordinate flag.
 */
package com.talnodex.report.module.project.presenter;

import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.remote.ScheduleRepository;
import com.talnodex.visit.cache.ScheduleCache;
import com.talnodex.visit.customer.ScheduleSorter;
import com.talnodex.visit.entity.DateItem;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.grouping.ScheduleGrouper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleSearchPresenter extends MvpPresenter<ScheduleSearchPresenter.ScheduleSearchView> {

    /**
     * searchSchedules drives these callbacks. The repository callbacks reach them only through
     * postOnMainThread.
     */
    public interface ScheduleSearchView {

        void hideLoading();

        void showLoading();

        void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> map, ArrayList<DateItem> datelist);

        void showError(String message);

        void showEmpty();
    }

    private final ReportFilter reportParam;
    private String employeeCode;
    private ScheduleRepository reportService;
    private String scheduleName;
    /**
     * Reused for every request; buildQueryParams clears it and returns this same instance.
     */
    private Map<String, Object> queryParams = new HashMap<>();

    /**
     * Expects the INTENT_PARAM_SIFI extra to hold a ReportFilter, whose time field
     * buildQueryParams reads on each search.
     */
    public ScheduleSearchPresenter(ScheduleSearchView view, Intent intent) {
        this.attach(view);
        reportParam = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        employeeCode = intent.getStringExtra("INTENT_PARAM_EMPCODE");
        reportService = ScheduleRepository.getInstance();
    }

    /**
     * When offline, only the error shows and the previous name is kept, because the name is stored
     * after the network check. A null or empty name goes into the request as it is.
     */
    public void searchSchedules(String name) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showError(StringResolver.get(R.string.net_error));
            return;
        }
        this.scheduleName = name;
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
                // A null result still reaches this point and yields an empty map and date list.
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
                // Shows the message, then switches the view to its empty state.
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showError(message);
                        getView().showEmpty();
                    }
                });
            }
        });
    }

    /**
     * Merges all groups into one timestamp-keyed map. Null entities are removed from the result's
     * own lists in place, lists left empty are dropped, and a timestamp repeated in a later group
     * replaces the earlier list.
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
        // zaiwugengduoricheng string. For example, with matches at positions 1 and 4 of 5,
        // position 4 stays and position 1 is removed.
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
     * Returns the map passed in, not a copy, with each day's list sorted in place. Keys whose list
     * is null or empty remain in the map but get no DateItem.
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
            schedules.put(date, list);
            datelist.add(new DateItem(date));
        }
        result.map = schedules;
        result.list = datelist;
        return result;
    }

    /**
     * dateType follows reportParam.time, and historyMonth also adds the month. When no period
     * matches, no dateType is put. scheduleName is put even when it is null.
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
        queryParams.put("employeeCode", employeeCode);
        queryParams.put("scheduleName", scheduleName);
        queryParams.put("isSubordinate", "0");
        return queryParams;
    }
}
