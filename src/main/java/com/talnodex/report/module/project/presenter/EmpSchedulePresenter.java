/*
 * Drives an employee schedule report screen with three menus: the status entries passed in the
 * intent, five schedule types and four statistics. Choosing an employee or a schedule type resets
 * the page to one and calls loadSchedules. loadSchedules checks the network, rebuilds the request
 * map from the filter and the current choices, and asks the repository for rows. The results are
 * merged into items by page and shown on the main thread, sorted first when the selected status
 * key is "1". Choosing a statistic only re-sorts the rows already held, and choosing the same
 * statistic twice flips the direction.
 */
package com.talnodex.report.module.project.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.view.EmpScheduleView;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.report.module.project.remote.ScheduleRepository;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmpSchedulePresenter extends MvpPresenter<EmpScheduleView> {
    private ReportFilter filter;
    private ScheduleRepository repository;
    /**
     * Filled from the value of each CommunicateInfo in the intent, in the same order, so an index
     * into this list also indexes communicateInfos.
     */
    private List<String> empNames;
    private int scheduleTypeIndex = 0;
    /**
     * resolveScheduleType maps these labels by their text, so the five entries must come from the
     * same string resources it compares against.
     */
    private List<String> scheduleTypeLabels;
    /**
     * statusIndex indexes this list: 0 total, 1 reported, 2 unreported, 3 rate.
     */
    private List<String> statLabels;
    /**
     * Rows held across pages: page one replaces them and later pages append.
     */
    private List<EmployeeReportRow> items;
    private Map<String, String> params;
    private int pageIndex;
    /**
     * false means the largest value comes first.
     */
    private boolean ascending;
    /**
     * 当前选中的指标
     */
    private String currentStatLabel;
    // input parms
    private List<CommunicateInfo> communicateInfos;
    /**
     * 选中的状态下标
     */
    private int selectedIndex;
    /**
     * 日程状态，取自所选状态的 key
     */
    private String hasSchedule;

    private String empName;
    private int statusIndex; // 0 日程总数 1 有回报数 2 无回报数 3 回报率

    public EmpSchedulePresenter(EmpScheduleView view, Intent intent) {
        items = new ArrayList<>();
        params = new HashMap<>();
        pageIndex = 1;
        ascending = false;
        empNames = new ArrayList<>();
        scheduleTypeLabels = new ArrayList<>();
        statLabels = new ArrayList<>();

        attach(view);
        communicateInfos = intent.getParcelableArrayListExtra("INTENT_PARAM_STATUS");
        selectedIndex = intent.getIntExtra("INTENT_PARAM_INDEX", 0);
        filter = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        repository = ScheduleRepository.getInstance();
        // initLabels must run before the next line reads statLabels at index 0. start later reads
        // empNames at selectedIndex, so the intent's status list must hold an entry at that index.
        initLabels();
        currentStatLabel = statLabels.get(0);
    }

    private void initLabels() {
        empNames.clear();
        if (!CollectionUtils.isEmpty(communicateInfos)) {
            for (CommunicateInfo c : communicateInfos) {
                empNames.add(c.value);
            }
        }

        scheduleTypeLabels.add(StringResolver.getString(R.string.quanburicheng));
        scheduleTypeLabels.add(StringResolver.getString(R.string.baifang));
        scheduleTypeLabels.add(StringResolver.getString(R.string.renwu));
        scheduleTypeLabels.add(StringResolver.getString(R.string.huiyi));
        scheduleTypeLabels.add(StringResolver.getString(R.string.peixun));

        statLabels.add(StringResolver.getString(R.string.richengzongshu));
        statLabels.add(StringResolver.getString(R.string.youhuibaoshu));
        statLabels.add(StringResolver.getString(R.string.wuhuibaoshu));
        statLabels.add(StringResolver.getString(R.string.huibaolv));
    }

    public void start() {
        // The employee menu opens on the index taken from the intent and the other two menus open
        // on their first entries, which matches the default state.
        getView().showFirstMenuItems(empNames, selectedIndex);
        getView().showSecondMenuItems(scheduleTypeLabels, 0);
        getView().showThirdMenuItems(statLabels, 0);

        getView().setFirstText(empNames.get(selectedIndex));
        getView().setSecondText(scheduleTypeLabels.get(0));
        getView().setThirdText(ascending, statLabels.get(0));
        loadSchedules();
    }

    private void loadSchedules() {
        // Without a network only a toast is shown. The loading indicator has not been shown yet,
        // so there is nothing to hide.
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showToast(StringResolver.getString(R.string.net_error));
            return;
        }
        getView().showLoading();
        // buildParams also refreshes hasSchedule, which the callbacks read to choose between
        // sorting and showing the rows directly.
        buildParams();
        repository.loadEmpSchedules(params, new DataCallback<List<EmployeeReportRow>>() {
            @Override
            public void onSuccess(List<EmployeeReportRow> value) {
                // items is updated here, before the post, and the posted Runnable reads the
                // updated list.
                if (pageIndex > 1) {
                    items.addAll(value);
                } else {
                    items.clear();
                    items.addAll(value);
                }

                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        // Rows are sorted by the chosen statistic only when the status key is "1";
                        // otherwise they are shown in the order received.
                        if (TextUtils.equals("1", hasSchedule)) {
                            sortAndShow();
                        } else {
                            getView().showScheduleList(hasSchedule, statusIndex, pageIndex > 1, items);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String error) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showToast(error);
                        getView().showNetError(pageIndex > 1);
                        // A failed later page lowers pageIndex by one, while page one stays at
                        // one.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });
    }


    public void selectEmployee(int index) {
        pageIndex = 1;
        selectedIndex = index;
        getView().setFirstText(empNames.get(index));
        loadSchedules();
    }

    public void selectScheduleType(int index) {
        pageIndex = 1;
        scheduleTypeIndex = index;
        getView().setSecondText(scheduleTypeLabels.get(index));
        loadSchedules();
    }

    /**
     * Choosing the statistic that is already current flips ascending; choosing another one
     * switches to it in descending order. The re-sort uses the rows already held and sends no new
     * request.
     */
    public void selectStatus(int index) {
        statusIndex = index;
        String statLabel = statLabels.get(index);
        if (TextUtils.equals(currentStatLabel, statLabel)) {
            ascending = !ascending;
        } else {
            ascending = false;
            currentStatLabel = statLabel;
        }
        getView().setThirdText(ascending, statLabels.get(index));
        sortAndShow();
    }

    public String getHasSchedule() {
        return hasSchedule;
    }

    public String getScheduleType() {
        return resolveScheduleType();
    }

    public ReportFilter getFilter() {
        return filter;
    }

    /**
     * Maps statistic 1 to "12" and statistic 2 to "11"; the total, the rate and any other index
     * give "".
     */
    public String getStatTypeCode() {
        if (statusIndex == 1) {
            return "12";
        } else if (statusIndex == 2) {
            return "11";
        } else {
            return "";
        }
    }

    /**
     * 根据状态进行排序
     */
    private void sortAndShow() {
        // Every statistic is compared as a float, so the counts and the percentage share one path.
        // Descending order swaps the arguments: counts 3 and 7 sort as 7, 3, and ascending as 3,
        // 7. An index outside 0 to 3 throws from the comparator.
        Comparator c = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                EmployeeReportRow r1 = (EmployeeReportRow) o1;
                EmployeeReportRow r2 = (EmployeeReportRow) o2;

                float p1, p2;
                switch (statusIndex) {
                    case 0:
                        p1 = r1.getScheduleCount();
                        p2 = r2.getScheduleCount();
                        break;
                    case 1:
                        p1 = r1.getHasReportCount();
                        p2 = r2.getHasReportCount();
                        break;
                    case 2:
                        p1 = r1.getNoReportCount();
                        p2 = r2.getNoReportCount();
                        break;
                    case 3:
                        p1 = r1.getReportedPercent();
                        p2 = r2.getReportedPercent();
                        break;
                    default:
                        throw new RuntimeException("不支持的排序方式");
                }
                if (ascending) {
                    return Float.compare(p1, p2);
                } else {
                    return Float.compare(p2, p1);
                }
            }
        };
        // Sorts items in place, so the held list keeps this order.
        Collections.sort(items, c);
        getView().showScheduleList(hasSchedule, statusIndex, pageIndex > 1, items);
    }

    private void buildParams() {

        // Cleared first so that keys from an earlier request, such as historyMonth or deptCode, do
        // not carry over.
        params.clear();
        params.put("pageIndex", String.valueOf(pageIndex));
        // If filter.time matches none of the six presets, no dateType is sent.
        if (ReportFilter.yesterday().equals(filter.time)) {
            params.put("dateType", "yesterday");
        } else if (ReportFilter.today().equals(filter.time)) {
            params.put("dateType", "today");
        } else if (ReportFilter.week().equals(filter.time)) {
            params.put("dateType", "week");
        } else if (ReportFilter.month().equals(filter.time)) {
            params.put("dateType", "month");
        } else if (ReportFilter.lastMonth().equals(filter.time)) {
            params.put("dateType", "lastMonth");
        } else if (ReportFilter.historyMonth().equals(filter.time)) {
            params.put("dateType", "historyMonth");
            params.put("historyMonth", filter.history_month);
        }
        if (filter.isDept) {
            params.put("deptCode", filter.code);
        }

        // Reads the status key of the selected entry again on every request, so selectEmployee
        // takes effect. The filter button is clickable only when the key is "1".
        hasSchedule = communicateInfos.get(selectedIndex).key;
        params.put("hasSchedule", hasSchedule);
        params.put("scheduleType", resolveScheduleType());
        params.put("empName", empName);

        boolean visible = TextUtils.equals("1", hasSchedule);
        getView().setFilterClickable(visible);
    }

    /**
     * Maps the label by comparing its text with the same string resources. Index 2 gives the
     * R.string.renwu label and returns "2"; the first label and any unmatched text give "".
     */
    private String resolveScheduleType() {
        String label = scheduleTypeLabels.get(scheduleTypeIndex);
        if (TextUtils.equals(label, StringResolver.getString(R.string.quanburicheng))) {
            return "";
        } else if (TextUtils.equals(label, StringResolver.getString(R.string.baifang))) {
            return "1";
        } else if (TextUtils.equals(label, StringResolver.getString(R.string.renwu))) {
            return "2";
        } else if (TextUtils.equals(label, StringResolver.getString(R.string.huiyi))) {
            return "3";
        } else if (TextUtils.equals(label, StringResolver.getString(R.string.peixun))) {
            return "4";
        } else {
            return "";
        }
    }
}
