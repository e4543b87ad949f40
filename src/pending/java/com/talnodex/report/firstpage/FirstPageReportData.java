/*
 * Loads the data behind each home-page report card, either from a local cache or from the server,
 * and keeps the latest result of each report in fields and maps that the UI reads through getters.
 * refreshReports starts one ReportLoadTask per report item on a background executor and blocks
 * until all of them finish. refreshCurrentItem runs a single task in network mode on the calling
 * thread. Each task picks a loader by the item's type. Each loader chooses between the cache and a
 * network fetch by mode, and only replaces the stored result when it gets a non-null one. Each
 * fetch writes the server's answer to the cache only when it succeeds, so a failed or server-rest
 * reply never overwrites cached data.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.template.Config;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.report.attendance.AttendanceModeChecker;
import com.talnodex.report.bean.plugin.CustomerVisitedAnalysis;
import com.talnodex.report.datasource.fence.ElectronicFenceReportSource;
import com.talnodex.report.datasource.traj.TrajReportSource;
import com.talnodex.report.entity.LocationHomeData;
import com.talnodex.report.entity.ProjectReportAnaylse;
import com.talnodex.report.entity.ProjectReportAnaylseHomePage;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.entity.SignManageHomePage;
import com.talnodex.report.entity.VisitRankHomePageBean;
import com.talnodex.report.entity.WorkExecuteTrajectoryReportBean;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceReportHomePage;
import com.talnodex.report.entity.emptraj.EMPTrajHomePage;
import com.talnodex.report.model.CustomerAddRankReport;
import com.talnodex.report.model.CustomerVisitedReport;
import com.talnodex.report.module.plugin.ReportModule;
import com.talnodex.report.module.workexecute.model.WorkExecuteReportHomePage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.cache.CacheUtil;
import com.talnodex.util.settings.SettingsHelper;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageReportData {
    private final String TAG = "FirstPageReportData";

    /**
     * Supplies the list of report items that refreshReports loads. It is set once in the
     * constructor.
     */
    private ReportListSource dataSource;

    private final String SERVER_REST_CODE = "40";
    private final String VERSION = "V6.4.1";
    private String employeeCode;
    /**
     * Each cache key ends with VERSION, so changing VERSION moves every report to a fresh key and
     * leaves older entries unread. For example, "scheduleReport" + "V6.4.1" gives
     * "scheduleReportV6.4.1".
     */
    private final String scheduleCacheKey = "scheduleReport" + VERSION;
    private final String attendCacheKey = "attendReport" + VERSION;

    private final String visitCacheKey = "visitReportHomePage" + VERSION;
    private final String customerAddCacheKey = "customerAddReportHomePage" + VERSION;
    private final String customerTotalCacheKey = "customerTotalReportHomePage" + VERSION;
    private final String workExecuteCacheKey = "workExecuteTodayV433" + VERSION;
    private final String customerVisitCacheKey = "v43CustomerVisitReport" + VERSION;
    private final String electricFenceCacheKey = "electric_fence" + VERSION;
    private final String trajectoryCacheKey = "location_trajectory" + VERSION;
    private final String customerAddRankCacheKey = "v43CustomerAddRankReport" + VERSION;
    private final String visitRankCacheKey = "visitRank" + VERSION;


    /**
     * Keyed by customer level. Loader threads write to it while holding the map's own monitor. The
     * getter hands out this same map, not a copy.
     */
    Map<String, CustomerTotalReport> customerTotalReports = new HashMap<String, CustomerTotalReport>();
    Map<String, CustomerAddReport> customerAddReports = new HashMap<String, CustomerAddReport>();
    VisitReportHomePage visitHomePage;
    /**
     * Holds plugin report results keyed by service id, not by customer. loadPlugin fills it.
     */
    Map<String, CustomerVisitedAnalysis> customerVisitedReports = new HashMap<String, CustomerVisitedAnalysis>();
    private WorkExecuteReportHomePage workExecuteHomePage;

    private ProjectReportAnaylseHomePage projectReportHomePage;

    private SignManageHomePage signManageHomePage;

    private LocationHomeData locationHomeData;

    private EmpElectronicFenceReportHomePage electricFenceHomePage;
    private EMPTrajHomePage trajHomePage;
    private CustomerAddRankReport cachedCustomerAddRank;
    private CustomerVisitedReport cachedCustomerVisited;

    private VisitRankHomePageBean visitRankHomePage;


    /**
     * Starts as an empty ReportItem so refreshCurrentItem has an item even before setCurrentItem
     * is called.
     */
    private ReportItem currentItem = new ReportItem();


    /**
     * Reads employeeCode from the saved settings first and falls back to the logged-in user's code
     * when that string is null or empty.
     */
    public FirstPageReportData(ReportListSource dataSource) {
        super();
        this.dataSource = dataSource;
        employeeCode = SettingsHelper.getInstance((Context) null).getString("employeeCode");
        if (TextUtils.isEmpty(employeeCode)) {
            employeeCode = UserInfo.getUserInfo().getEmpCode();
        }
    }

    public Map<String, CustomerTotalReport> getCustomerTotalReports() {
        return customerTotalReports;
    }

    public Map<String, CustomerAddReport> getCustomerAddReports() {
        return customerAddReports;
    }

    public Map<String, CustomerVisitedAnalysis> getCustomerVisitedReports() {
        return customerVisitedReports;
    }

    /**
     * Returns a new empty bean instead of null while no visit-rank data has loaded, so callers can
     * read it without a null check. The other home-page getters do the same.
     */
    public VisitRankHomePageBean getVisitRankHomePage() {
        return visitRankHomePage == null ? new VisitRankHomePageBean() : visitRankHomePage;
    }

    public VisitReportHomePage getVisitHomePage() {
        return visitHomePage == null ? new VisitReportHomePage() : visitHomePage;
    }

    public void setCurrentItem(ReportItem item) {
        this.currentItem = item;
    }

    /**
     * Blocks the caller until every report item has been loaded. It returns at once when the
     * source list is null or empty. The mode is passed to each task, which reduces it modulo 3.
     */
    public void refreshReports(int mode) {

        List<ReportItem> sources = dataSource.getReportItems();
        int count = 0;
        if (sources != null && sources.size() > 0) {
            count = sources.size();
            // The latch count equals the number of items. Each task counts it down exactly once,
            // in its finally block, so await returns only after all tasks have ended, whether they
            // loaded data, returned early or threw.
            CountDownLatch countDownLatch = new CountDownLatch(count);
            for (ReportItem source : sources) {
                // Tasks run at the same time on the shared executor. They write to different
                // fields, or to the synchronized maps, so their order does not matter.
                BackgroundExecutor.getExecutor().execute(new ReportLoadTask(source, countDownLatch, mode));
            }
            try {
                // Waiting here means results are already stored in the fields when this method
                // returns.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // If interrupted, stops waiting and restores the interrupt flag. Tasks still
                // running keep writing their results afterwards.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Requests the monthly visit ranking. It returns null when the HTTP call itself fails, so the
     * caller keeps its previous value.
     */
    private Serializable fetchVisitRankFromNet() {
        Serializable data = null;
        String url = Config.getReportUrl("visitRankHomePage");
        // Builds the JSON {"type":"visitRank","dateType":"month"} and sends it as the single
        // parameter named userStr.
        RequestParams params = RequestParamsBuilder.create().put("type", (Object) "visitRank").put("dateType", (Object) "month").buildJsonParams("userStr");
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, VisitRankHomePageBean.class);
        // Three outcomes follow. On success the result is cached. On result code "40" the server's
        // data is marked "serverRest" and not cached. Any other code yields an empty bean that is
        // also not cached.
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (VisitRankHomePageBean) response.getData();
                // Removes the old entry before saving, so the cache holds only the newest
                // successful result under this key.
                CacheUtil.remove(visitRankCacheKey);
                CacheUtil.save(data, visitRankCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (VisitRankHomePageBean) response.getData();
                ((VisitRankHomePageBean) data).setServerState("serverRest");
            } else {
                // An empty bean is not null, so on an error code the caller overwrites its
                // previous data with this empty result.
                data = new VisitRankHomePageBean();
            }
        }

        return data;
    }

    /**
     * KEEP_CACHE reads only the cache. NET always fetches. CACHE reads the cache and fetches only
     * when nothing is cached. Any other mode value loads nothing.
     */
    private void loadVisitRank(int mode) {
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(visitRankCacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchVisitRankFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(visitRankCacheKey);
                if (data == null) {
                    data = fetchVisitRankFromNet();
                }
                break;
            default:
                break;
        }
        // A null result, from a cache miss in KEEP_CACHE or a failed request, leaves the data
        // loaded earlier in place.
        if (data != null) {
            visitRankHomePage = (VisitRankHomePageBean) data;
        }
    }

    public CustomerAddRankReport getCustomerAddRankHomePage() {
        return cachedCustomerAddRank == null ? new CustomerAddRankReport() : cachedCustomerAddRank;
    }

    /**
     * The server answers with a list, and only its first element is used. For example, a
     * successful reply of [reportA, reportB] caches and returns reportA.
     */
    private Serializable fetchCustomerAddRankFromNet() {
        Serializable data = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "v43CustomerAddRankReport");
            json.put("dateType", "month");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Config.getReportUrl("customerAddRankReportHomePage");
        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());
        // The TypeToken carries the generic List type, which a plain Class cannot express, so the
        // response parses into a List of reports.
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().requestByType(url, params, new TypeToken<List<CustomerAddRankReport>>() {
        });
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                List<CustomerAddRankReport> dataList = (List<CustomerAddRankReport>) response.getData();
                if (!CollectionUtils.isEmpty(dataList)) {
                    data = dataList.get(0);
                    CacheUtil.remove(customerAddRankCacheKey);
                    CacheUtil.save(data, customerAddRankCacheKey);
                } else {
                    // A successful but empty list still returns an empty report, which replaces
                    // earlier data without touching the cache.
                    data = new CustomerAddRankReport();
                }
            } else if (TextUtils.equals(response.result, "40")) {
                List<CustomerAddRankReport> dataList = (List<CustomerAddRankReport>) response.getData();
                if (!CollectionUtils.isEmpty(dataList)) {
                    data = dataList.get(0);
                    ((CustomerAddRankReport) data).setServerState("serverRest");
                } else {
                    // When the server-rest reply has no list, a report is built directly in the
                    // "serverRest" state so the card can still show that state.
                    data = new CustomerAddRankReport("serverRest");
                }
            } else {
                data = new CustomerAddRankReport();
            }
        }
        return data;
    }

    /**
     * Follows the same three-mode rule as loadVisitRank, using the customer-add-rank cache key.
     */
    private void loadCustomerAddRank(int mode) {
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(customerAddRankCacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchCustomerAddRankFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(customerAddRankCacheKey);
                if (data == null) {
                    data = fetchCustomerAddRankFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            cachedCustomerAddRank = (CustomerAddRankReport) data;
        }
    }

    public CustomerVisitedReport getCustomerVisitedHomePage() {
        return cachedCustomerVisited == null ? new CustomerVisitedReport() : cachedCustomerVisited;
    }

    /**
     * Works like fetchCustomerAddRankFromNet, with its own request type and cache key. Unlike that
     * method, it also handles a missing parsed response.
     */
    private Serializable fetchCustomerVisitedFromNet() {
        Serializable data = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "v43CustomerVisitReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Config.getReportUrl("customerVisitReportHomePage");

        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().requestByType(url, params, new TypeToken<List<CustomerVisitedReport>>() {
        });
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            // A successful HTTP call without a parsed result is logged together with the raw
            // response and returns null, so the previous data stays.
            if (response == null) {
                AppLogger.log("FirstPageReportData", "getCustomerVisitedDataFromNet() wrapper.result IS NULL:" + wrapper.rawResponse);
            } else if (response.isSuccess()) {
                List<CustomerVisitedReport> dataList = (List<CustomerVisitedReport>) response.getData();
                if (!CollectionUtils.isEmpty(dataList)) {
                    data = dataList.get(0);
                    CacheUtil.remove(customerVisitCacheKey);
                    CacheUtil.save(data, customerVisitCacheKey);
                } else {
                    data = new CustomerVisitedReport();
                }
            } else if (TextUtils.equals(response.result, "40")) {
                List<CustomerVisitedReport> dataList = (List<CustomerVisitedReport>) response.getData();
                if (!CollectionUtils.isEmpty(dataList)) {
                    data = dataList.get(0);
                    ((CustomerVisitedReport) data).setServerState("serverRest");
                } else {
                    data = new CustomerVisitedReport("serverRest");
                }
            } else {
                data = new CustomerVisitedReport();
            }
        }
        return data;
    }

    /**
     * Follows the three-mode rule using the customer-visit cache key, and stores the result in
     * cachedCustomerVisited.
     */
    private void loadCustomerVisited(int mode) {
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(customerVisitCacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchCustomerVisitedFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(customerVisitCacheKey);
                if (data == null) {
                    data = fetchCustomerVisitedFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            cachedCustomerVisited = (CustomerVisitedReport) data;
        }
    }

    /**
     * Returns whatever object was last saved under the key. It gives null on a miss, which is what
     * the CACHE mode uses to decide when to fetch.
     */
    private Serializable readCache(String cacheKey) {
        return CacheUtil.read(cacheKey);
    }

    /**
     * The cache stores the raw ProjectReportAnaylse, not the home-page object. loadSchedule does
     * the conversion for both cached and fetched data.
     */
    private Serializable fetchScheduleFromNet() {
        Serializable data = null;

        JSONObject json = new JSONObject();
        try {
            json.put("type", "scheduleReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Config.getScheduleReportHomeUrl();
        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());

        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, ProjectReportAnaylse.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (ProjectReportAnaylse) response.getData();
                CacheUtil.remove(scheduleCacheKey);
                CacheUtil.save(data, scheduleCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (ProjectReportAnaylse) response.getData();
                ((ProjectReportAnaylse) data).setServerState("serverRest");
            } else {
                data = new ProjectReportAnaylse();
            }
        }
        return data;
    }

    /**
     * Public, so callers can load the schedule card directly. The task calls it only when the
     * schedule feature is not disabled.
     */
    public void loadSchedule(int mode) {

        String cacheKey = scheduleCacheKey;

        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(cacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchScheduleFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(cacheKey);
                if (data == null) {
                    data = fetchScheduleFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            ProjectReportAnaylse model = (ProjectReportAnaylse) data;
            // In the server-rest state, only a placeholder page carrying the begin and end times
            // is built, without the server's home-page content.
            if ("serverRest".equals(model.getServerState())) {
                projectReportHomePage = new ProjectReportAnaylseHomePage("serverRest");
                projectReportHomePage.setBeginTime(model.getBeginTime());
                projectReportHomePage.setEndTime(model.getEndTime());
            } else {
                // Otherwise the page comes from the model's own home-page object. That object may
                // be null, in which case the getter falls back to an empty page.
                projectReportHomePage = ((ProjectReportAnaylse) data).getHomePage();
            }
        }
    }

    /**
     * Sends {"type":"attendReport"} as userStr. The endpoint depends on the attendance mode at the
     * time of the call.
     */
    private Serializable fetchAttendFromNet() {
        Serializable data = null;

        JSONObject json = new JSONObject();
        try {
            json.put("type", "attendReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the V63 check is on, the V63 home URL is used. Both URLs cache under the same
        // attendCacheKey, so after the mode changes, a cached result from the other endpoint can
        // be read in CACHE or KEEP_CACHE mode.
        String url = AttendanceModeChecker.isV63Enabled() ? Config.getAttendV63ReportHomeUrl() : Config.getAttendReportHomeUrl();

        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());

        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, SignManage.class);

        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (SignManage) response.getData();
                CacheUtil.remove(attendCacheKey);
                CacheUtil.save(data, attendCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (SignManage) response.getData();
                ((SignManage) data).setServerState("serverRest");
            } else {
                data = new SignManage();
            }
        }
        return data;
    }

    /**
     * Like loadSchedule, it converts the cached or fetched SignManage into the home-page object,
     * and builds a placeholder with begin and end times when the server is resting.
     */
    public void loadAttend(int mode) {
        String cacheKey = attendCacheKey;

        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(cacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchAttendFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(cacheKey);
                if (data == null) {
                    data = fetchAttendFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            SignManage model = (SignManage) data;
            if (model != null) {
                if (TextUtils.equals("serverRest", model.getServerState())) {
                    signManageHomePage = new SignManageHomePage("serverRest");
                    signManageHomePage.setBeginTime(model.getBeginTime());
                    signManageHomePage.setEndTime(model.getEndTime());
                } else {
                    signManageHomePage = model.getHomePage();
                }
            }
        }
    }

    /**
     * Follows the three-mode rule for the visit home page and stores the cached or fetched bean as
     * it is, with no conversion.
     */
    public void loadVisitHomePage(int mode) {

        String cacheKey = visitCacheKey;
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(cacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchVisitHomePageFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(cacheKey);
                if (data == null) {
                    data = fetchVisitHomePageFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            visitHomePage = (VisitReportHomePage) data;
        }
    }

    private Serializable fetchVisitHomePageFromNet() {
        Serializable data = null;
        RequestParamsBuilder paramsBuild = RequestParamsBuilder.create();
        String url = Config.getReportUrl("visitReportHomePage");
        // The builder has no entries, so userStr carries an empty JSON object built by
        // RequestParamsBuilder.
        RequestParams params = paramsBuild.buildJsonParams("userStr");
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, VisitReportHomePage.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (VisitReportHomePage) response.getData();
                CacheUtil.remove(visitCacheKey);
                CacheUtil.save(data, visitCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (VisitReportHomePage) response.getData();
                ((VisitReportHomePage) data).setServerState("serverRest");
            } else {
                data = new VisitReportHomePage();
            }
        }
        return data;
    }

    /**
     * Each customer level has its own cache entry. For example, level "A" is stored under
     * "customerTotalReportHomePageV6.4.1A".
     */
    private Serializable fetchCustomerTotalFromNet(String customerLevel) {
        Serializable data = null;
        String cacheKey = customerTotalCacheKey + customerLevel;

        JSONObject json = new JSONObject();
        try {
            // A level equal to the quanbu string sends an empty level code. Any other level goes
            // through resolveCustomerLevel, so the weifenlei string becomes "-1" and other levels
            // are sent unchanged, as in {"customerLevelCode":"-1"}.
            String levelCode = TextUtils.equals(StringResolver.getString(R.string.quanbu),
                    customerLevel) ? "" : resolveCustomerLevel(customerLevel);
            json.put("customerLevelCode", levelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Config.getReportUrl("customerTotalReportHomePage");
        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, CustomerTotalReport.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (CustomerTotalReport) response.getData();
                CacheUtil.remove(cacheKey);
                CacheUtil.save(data, cacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (CustomerTotalReport) response.getData();
                ((CustomerTotalReport) data).setServerState("serverRest");
            } else {
                data = new CustomerTotalReport();
            }
        }
        return data;
    }

    /**
     * Mirrors fetchCustomerTotalFromNet for new customers. It also logs and returns null when the
     * parsed response is missing.
     */
    private Serializable fetchCustomerAddFromNet(String customerLevel) {
        Serializable data = null;
        String cacheKey = customerAddCacheKey + customerLevel;
        JSONObject json = new JSONObject();
        try {
            String levelCode = TextUtils.equals(StringResolver.getString(R.string.quanbu),
                    customerLevel) ? "" : resolveCustomerLevel(customerLevel);
            json.put("customerLevelCode", levelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Config.getReportUrl("customerAddReportHomePage");
        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, CustomerAddReport.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response == null) {
                AppLogger.log("FirstPageReportData", "getNewCustomerDataFromNet() wrapper.result IS NULL:" + wrapper.rawResponse);
            } else if (response.isSuccess()) {
                data = (CustomerAddReport) response.getData();
                CacheUtil.remove(cacheKey);
                CacheUtil.save(data, cacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (CustomerAddReport) response.getData();
                ((CustomerAddReport) data).setServerState("serverRest");
            } else {
                data = new CustomerAddReport();
            }
        }
        return data;
    }

    /**
     * The key here must be built exactly as in fetchCustomerAddFromNet, because that method saves
     * under it and this method reads it back.
     */
    public void loadCustomerAdd(int mode, String customerLevel) {
        String cacheKey = customerAddCacheKey + customerLevel;
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(cacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchCustomerAddFromNet(customerLevel);
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(cacheKey);
                if (data == null) {
                    data = fetchCustomerAddFromNet(customerLevel);
                }
                break;
            default:
                break;
        }
        if (data != null) {
            // Locking the map matters because several tasks for different levels can store results
            // at the same time. Each level replaces only its own entry.
            synchronized (customerAddReports) {
                customerAddReports.put(customerLevel, (CustomerAddReport) data);
            }
        }
    }

    /**
     * Same per-level flow as loadCustomerAdd, storing results in customerTotalReports under the
     * given level.
     */
    public void loadCustomerTotal(int mode, String customerLevel) {

        String cacheKey = customerTotalCacheKey + customerLevel;
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(cacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchCustomerTotalFromNet(customerLevel);
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(cacheKey);
                if (data == null) {
                    data = fetchCustomerTotalFromNet(customerLevel);
                }
                break;
            default:
                break;
        }
        if (data != null) {
            synchronized (customerTotalReports) {
                customerTotalReports.put(customerLevel, (CustomerTotalReport) data);
            }
        }
    }

    private HashMap<String, ReportModule> pluginReports = new HashMap<String, ReportModule>();

    /**
     * Returns null when the map is empty or the key is absent.
     */
    public ReportModule getPluginReport(String key) {
        if (pluginReports != null && pluginReports.size() > 0) {
            return pluginReports.get(key);
        }
        return null;
    }

    /**
     * @return the workExecuteHomePage
     */
    public WorkExecuteReportHomePage getWorkExecuteHomePage() {
        return workExecuteHomePage == null ? new WorkExecuteReportHomePage() : workExecuteHomePage;
    }

    public ProjectReportAnaylseHomePage getProjectReportHomePage() {
        return projectReportHomePage == null ? new ProjectReportAnaylseHomePage() : projectReportHomePage;
    }

    public SignManageHomePage getSignManageHomePage() {
        return signManageHomePage == null ? new SignManageHomePage() : signManageHomePage;
    }


    /**
     * Sends {"type":"workExecuteReportHomePage"}. The raw trajectory bean is cached, and
     * loadWorkExecute turns it into the home page.
     */
    private Serializable fetchWorkExecuteFromNet() {
        Serializable data = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "workExecuteReportHomePage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Config.getReportUrl("workExecuteReportHomePage");
        RequestParams params = new RequestParams();
        params.put("userStr", json.toString());

        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, WorkExecuteTrajectoryReportBean.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (WorkExecuteTrajectoryReportBean) response.getData();
                CacheUtil.remove(workExecuteCacheKey);
                CacheUtil.save(data, workExecuteCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (WorkExecuteTrajectoryReportBean) response.getData();
                ((WorkExecuteTrajectoryReportBean) data).setServerState("serverRest");
            } else {
                data = new WorkExecuteTrajectoryReportBean();
            }
        }
        return data;
    }

    /**
     * Follows the three-mode rule, then derives workExecuteHomePage from the bean.
     */
    private void loadWorkExecute(int mode) {
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(workExecuteCacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchWorkExecuteFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(workExecuteCacheKey);
                if (data == null) {
                    data = fetchWorkExecuteFromNet();
                }
                break;
            default:
                break;
        }
        WorkExecuteTrajectoryReportBean model = null;
        if (data != null) {
            model = (WorkExecuteTrajectoryReportBean) data;
            if (model != null) {
                if ("serverRest".equals(model.getServerState())) {
                    workExecuteHomePage = new WorkExecuteReportHomePage("serverRest");
                    workExecuteHomePage.setBeginTime(model.getBeginTime());
                    workExecuteHomePage.setEndTime(model.getEndTime());
                } else {
                    workExecuteHomePage = model.getHomePage();
                    if (workExecuteHomePage != null) {
                        // Copies the bean's server state onto the extracted page so the page
                        // reports the same state as the response it came from.
                        workExecuteHomePage.setServerState(model.getServerState());
                    }
                }
            }
        }
    }


    /**
     * Runs the current item's task synchronously on the calling thread in NET mode, without a
     * latch. The call blocks for the whole network request and returns the same item once its data
     * is stored.
     */
    public ReportItem refreshCurrentItem() {
        ReportItem item = this.currentItem;
        new ReportLoadTask(item, null, ReportLoadTask.MODE_NET).run();
        return item;
    }

    public LocationHomeData getLocationHomeData() {
        return locationHomeData;
    }

    /**
     * Used only through run(), either handed to the executor or called directly, not started as a
     * thread of its own. It holds the item, the optional latch and the mode for one load.
     */
    class ReportLoadTask extends Thread {
        public static final int MODE_KEEP_CACHE = 0;
        public static final int MODE_NET = 1;
        public static final int MODE_CACHE = 2;
        private CountDownLatch latch;
        private ReportItem item;
        private int mode = MODE_CACHE;


        /**
         * @param mode  {@link #MODE_KEEP_CACHE}{@link #MODE_NET}{@link #MODE_CACHE}
         */
        public ReportLoadTask(ReportItem item, CountDownLatch latch, int mode) {
            super();
            this.item = item;
            this.latch = latch;
            // Reduces the mode to the range the loaders handle. For example, 4 becomes MODE_NET
            // and 5 becomes MODE_CACHE. A negative mode stays negative, and every loader ignores
            // it.
            this.mode = mode % 3;
        }


        @Override
        public void run() {
            try {
                // The checks are separate ifs, not else-ifs, so every loader whose type constant
                // equals this type runs in turn.
                String type = item.getType();
                if (type.equals(ReportItem.TYPE_PROJECT_REPORT_ANAYLSE)) {
                    // Returns before loading when the schedule is disabled. The finally block
                    // still counts down the latch.
                    if (FeatureSwitch.isScheduleDisabled()) {
                        return;
                    }
                    loadSchedule(mode);
                }

                if (type.equals(ReportItem.TYPE_SIGN_MANAGE)) {
                    loadAttend(mode);
                }
                if (type.equals(ReportItem.TYPE_CUSTOMER_VISIT)) {
                    loadVisitHomePage(mode);
                }

                if (type.equals(ReportItem.TYPE_NEW_CUSTOMER)) {
                    loadCustomerAdd(mode, item.getCustomerLevel());
                }
                if (type.equals(ReportItem.TYPE_TOTAL_CUSTOMER)) {
                    loadCustomerTotal(mode, item.getCustomerLevel());
                }

                if (type.equals(ReportItem.TYPE_WORK_TRAJECTORY)) {
                    loadWorkExecute(mode);
                }
                if (type.equals(ReportItem.TYPE_CUSTOMER_VISITED_ANALYSIS)) {
                    loadCustomerVisited(mode);
                }
                if (type.equals(ReportItem.TYPE_NEW_CUSTOMER_RANK)) {
                    loadCustomerAddRank(mode);
                }
                if (type.equals(ReportItem.TYPE_VISIT_RANK)) {
                    loadVisitRank(mode);
                }
                if (type.equals(ReportItem.TYPE_LOCATION_TRAJECTORY)) {
                    loadTraj(mode);
                }
                if (type.equals(ReportItem.TYPE_ELECTRIC_FENCE)) {
                    loadElectricFence(mode);
                }
                if (type.equals(ReportItem.TYPE_PLUIGIN)) {
                    loadPlugin(mode, item.getServiceId());
                }

            } finally {
                // The latch is null when the task runs from refreshCurrentItem, which waits for
                // nothing.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }

    }

    /**
     * 从网络获取电子围栏报表首页数据
     */
    private Serializable fetchElectricFenceFromNet() {
        // Sends only the builder's default parameters. Results are cached under the single
        // electric-fence key.
        Serializable data = null;

        String url = Config.getElectronicFenceReportHomeUrl();
        ElectronicFenceReportSource fenceReportSource = new ElectronicFenceReportSource();
        RequestParams reqParams = new RequestParamsBuilder().build();
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, reqParams, EmpElectronicFenceReportHomePage.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response == null) {
                AppLogger.log("FirstPageReportData", "getElectricFenceChartDataFromNet() wrapper.result IS NULL:" + wrapper.rawResponse);
            } else if (response.isSuccess()) {
                data = (EmpElectronicFenceReportHomePage) response.getData();
                CacheUtil.remove(electricFenceCacheKey);
                CacheUtil.save(data, electricFenceCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (EmpElectronicFenceReportHomePage) response.getData();
                ((EmpElectronicFenceReportHomePage) data).setServerState("serverRest");
            } else {
                data = new EmpElectronicFenceReportHomePage();
            }
        }
        return data;
    }

    /**
     * Follows the three-mode rule and stores the fence page as it is, with no conversion.
     */
    private void loadElectricFence(int mode) {
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(electricFenceCacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchElectricFenceFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(electricFenceCacheKey);
                if (data == null) {
                    data = fetchElectricFenceFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            electricFenceHomePage = (EmpElectronicFenceReportHomePage) data;
        }
    }

    /**
     * 获取电子围栏报表首页数据
     */
    public EmpElectronicFenceReportHomePage getElectricFenceHomePage() {
        return electricFenceHomePage == null ? new EmpElectronicFenceReportHomePage() : electricFenceHomePage;
    }

    public EMPTrajHomePage getTrajHomePage() {
        return trajHomePage == null ? new EMPTrajHomePage() : trajHomePage;
    }

    private Serializable fetchTrajFromNet() {
        Serializable data = null;
        TrajReportSource trajReportSource = new TrajReportSource();
        // The request itself is built and sent by TrajReportSource. This method only interprets
        // the result and manages the cache.
        HttpResult wrapper = trajReportSource.fetchHomePage();
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response == null) {
                AppLogger.log("FirstPageReportData", "getLocationTrajectoryChartDataFromNet() wrapper.result IS NULL:" + wrapper.rawResponse);
            } else if (response.isSuccess()) {
                data = (EMPTrajHomePage) response.getData();
                CacheUtil.remove(trajectoryCacheKey);
                CacheUtil.save(data, trajectoryCacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (EMPTrajHomePage) response.getData();
                ((EMPTrajHomePage) data).setServerState("serverRest");
            } else {
                data = new EMPTrajHomePage();
            }
        }
        return data;
    }

    /**
     * 添加自己的缓存操作可参照该模式扩展
     */
    private void loadTraj(int mode) {
        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(trajectoryCacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchTrajFromNet();
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(trajectoryCacheKey);
                if (data == null) {
                    data = fetchTrajFromNet();
                }
                break;
            default:
                break;
        }
        if (data != null) {
            trajHomePage = (EMPTrajHomePage) data;
        }
    }

    /**
     * Handles plugin reports, which are cached per user and per service.
     */
    private void loadPlugin(int mode, String serviceId) {
        // Joining the user id and the service id keeps each user's plugin data apart. For example,
        // uid "7" and service "s1" give the key "7s1".
        String cacheKey = UserInfo.getUserInfo().getUid() + serviceId;

        Serializable data = null;
        switch (mode) {
            case ReportLoadTask.MODE_KEEP_CACHE:
                data = readCache(cacheKey);
                break;
            case ReportLoadTask.MODE_NET:
                data = fetchPluginFromNet(cacheKey, serviceId);
                break;
            case ReportLoadTask.MODE_CACHE:
                data = readCache(cacheKey);
                if (data == null) {
                    data = fetchPluginFromNet(cacheKey, serviceId);
                }
                break;
            default:
                break;
        }
        if (data != null) {
            // Several plugin tasks can finish at once, so writes to the shared map are done under
            // its lock.
            synchronized (customerVisitedReports) {
                customerVisitedReports.put(serviceId, (CustomerVisitedAnalysis) data);
            }
        }
    }

    /**
     * Sends {"serviceId": serviceId} as userStr and uses the cache key from loadPlugin, so reads
     * and writes agree.
     */
    private Serializable fetchPluginFromNet(String cacheKey, String serviceId) {
        Serializable data = null;
        String url = Config.getPluginReportDataUrl();
        RequestParams params = RequestParamsBuilder.create().put("serviceId", (Object) serviceId).buildJsonParams("userStr");
        HttpResult wrapper = SOSApplication.getInstance().getSyncHttpClient().request(url, params, CustomerVisitedAnalysis.class);
        if (wrapper.isSuccess()) {
            HttpResponse response = wrapper.result;
            if (response.isSuccess()) {
                data = (CustomerVisitedAnalysis) response.getData();
                CacheUtil.remove(cacheKey);
                CacheUtil.save(data, cacheKey);
            } else if (TextUtils.equals(response.result, "40")) {
                data = (CustomerVisitedAnalysis) response.getData();
                ((CustomerVisitedAnalysis) data).setServerState("serverRest");
            } else {
                data = new CustomerVisitedAnalysis();
            }
        }
        return data;
    }


    /**
     * Maps the weifenlei label to the level code "-1" and passes every other level through
     * unchanged.
     */
    private String resolveCustomerLevel(String customerLevel) {
        if (TextUtils.equals(StringResolver.getString(R.string.weifenlei),
                customerLevel)) {
            return "-1";
        }
        return customerLevel;
    }
}
