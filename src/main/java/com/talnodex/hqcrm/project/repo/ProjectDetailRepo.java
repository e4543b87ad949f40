/*
 * Backs several project presenters and the schedule list with one object. Most methods forward
 * straight to ProjectApi. getProject first tries ProjectCache and falls back to the network, and
 * stage settings come from SettingsCache. Each instance keeps its own current project in memory
 * between cacheProject and getCachedProject. Schedule loading builds a paged request from cursors
 * kept in PreferenceUtil, parses day-keyed items into a map and advances those cursors; reload and
 * clear reset the same cursors.
 */
package com.talnodex.hqcrm.project.repo;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.ContactCard;
import com.talnodex.db.entity.ScheduleAttachment;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.presenter.ForecastEditPresenter;
import com.talnodex.hqcrm.project.presenter.FollowRecordPresenter;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter3;
import com.talnodex.hqcrm.project.presenter.ProjectSavePresenter;
import com.talnodex.hqcrm.project.presenter.RemarkPresenter;
import com.talnodex.hqcrm.project.repo.api.ProjectApi;
import com.talnodex.hqcrm.project.repo.local.ProjectCache;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.project.repo.entity.ExpenseList;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.hqcrm.project.repo.entity.ProjectChangeRecord;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.ProjectRecord;
import com.talnodex.hqcrm.project.repo.entity.ProjectRecord2;
import com.talnodex.hqcrm.project.repo.entity.ProjectSalesInfo;
import com.talnodex.hqcrm.project.repo.entity.RecordPage;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.util.DensityUtils;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;
import com.talnodex.template.Config;
import com.talnodex.util.DateUtils;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.http.SyncHttpUtil;
import com.talnodex.visit.customer.ScheduleDataSource;
import com.talnodex.visit.entity.ScheduleEntity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectDetailRepo implements ProjectSavePresenter.ProjectSaveApi,
        ProjectDetailPresenter3.ProjectRepo,
        ForecastEditPresenter.ForecastRepo,
        RemarkPresenter.RemarkRepo,
        FollowRecordPresenter.FollowRecordRepo,
        ScheduleDataSource {

    private static final String TAG = ProjectDetailRepo.class.getSimpleName();
    private ProjectCache localProjectRepo = new ProjectCache();
    private SettingsCache settingsRepo = new SettingsCache();
    private ProjectApi remoteProjectRepo = new ProjectApi();

    /**
     * Held only in this instance's memory; it is null until cacheProject is called and is lost
     * when the repo is discarded.
     */
    private ProjectDetail currentProject = null;

    @Override
    public ProjectDetail getProject(String customerCode) throws CrmServerException {
        // The cache is tried first. The remote fetch runs only on a cache miss while the network
        // is available, and its result is written back so the next call hits the cache. When
        // offline with no cached copy, null is returned.
        ProjectDetail detail = localProjectRepo.getProject(customerCode);
        if (detail == null && DensityUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            detail = remoteProjectRepo.fetchProject(customerCode);
            localProjectRepo.saveProject(detail);
        }
        return detail;
    }

    @Override
    public ConfigGroup getSalesStageSettings() throws CrmServerException {
        return settingsRepo.loadSalesFunnel();
    }

    @Override
    public ConfigGroup getContactSettings() throws CrmServerException {
        return settingsRepo.loadContactPeriods();
    }

    @Override
    public void cacheProject(ProjectDetail pd) throws CrmServerException {
        currentProject = pd;
    }

    @Override
    public ProjectDetail getCachedProject() throws CrmServerException {
        return currentProject;
    }

    @Override
    public void saveFieldObject(String cutomerCode, String contactId, JSONObject field2Modify) throws CrmServerException {
        remoteProjectRepo.addContact(cutomerCode, contactId, field2Modify);
    }

    @Override
    public void saveContactsArray(String customerCode, String customerId, JSONArray contactArray) throws CrmServerException {
        remoteProjectRepo.addContacts(customerCode, customerId, contactArray);
    }

    @Override
    public void saveIdentity(String customerCode, String ownerCode) throws CrmServerException {
        remoteProjectRepo.changeDirector(customerCode, ownerCode);
    }

    @Override
    public Forecast load(String customerCode) throws CrmServerException {
        return remoteProjectRepo.fetchForecast(customerCode);
    }

    @Override
    public Forecast save(Forecast forecast) throws Exception {
        return remoteProjectRepo.addForecast(forecast);
    }

    @Override
    public List<ProjectSalesInfo> queryRecords(String customerCode) throws CrmServerException {
        return remoteProjectRepo.listSalesOrders(customerCode);
    }

    @Override
    public void saveMembersArray(String customerCode, JSONArray jsonArray) throws CrmServerException {
        remoteProjectRepo.changeMembers(customerCode, jsonArray);
    }

    @Override
    public void saveRemark(ProjectSalesInfo ps) throws Exception {
        remoteProjectRepo.addSalesOrder(ps);
    }

    /**
     * Budget, orders and contract summary are read through ProjectApi on every call; this repo
     * keeps no copy of them.
     */
    public ExpenseList getProjectBudget(String projectCode) throws CrmServerException {
        return remoteProjectRepo.fetchExpenses(projectCode);
    }

    public OrderListPage getProjectOrders(String projectCode) throws CrmServerException {
        return remoteProjectRepo.listOrders(projectCode);
    }

    public ContractSummary getProjectSummary(String projectCode) throws CrmServerException {
        return remoteProjectRepo.fetchContracts(projectCode);
    }

    /**
     * Returns whatever ProjectApi.giveUpMember returns for the customer code; no local state is
     * touched.
     */
    @Override
    public Boolean isArchived(String customerCode) throws CrmServerException {
        return remoteProjectRepo.giveUpMember(customerCode);
    }

    @Override
    public boolean updateFields(String customerCode, JSONObject string) throws CrmServerException {
        return remoteProjectRepo.changeSalesContact(customerCode, string);
    }

    @Override
    public boolean saveFieldsJson(String customerCode, JSONObject string) throws CrmServerException {
        return remoteProjectRepo.changeSalesStage(customerCode, string);
    }

    /**
     * The result is ProjectApi.resumeProject's return value for the customer code.
     */
    @Override
    public boolean hasPermission(String customerCode) throws CrmServerException {
        return remoteProjectRepo.resumeProject(customerCode);
    }

    @Override
    public ProjectRecord2 saveProject(ProjectRecord2 record) throws Exception {
        return remoteProjectRepo.addTrack(record);
    }

    public ProjectRecord2 getProjectInfo(String projectCode) throws CrmServerException {
        return remoteProjectRepo.fetchTrack(projectCode);
    }

    public ProjectRecord getProjectDetailExtra(String projectCode) throws CrmServerException {
        return remoteProjectRepo.fetchDynamic(projectCode);
    }

    public ProjectChangeRecord getProjectTasks(String customerCode) throws CrmServerException {
        return remoteProjectRepo.fetchForecastDetail(customerCode);
    }

    public ProjectChangeRecord getProjectMilestones(String customerCode) throws CrmServerException {
        return remoteProjectRepo.fetchRenewal(customerCode);
    }

    /**
     * Passes the sql string unchanged to ProjectApi.fetchSchedules.
     */
    public Map<String, List<ScheduleEntity>> getScheduleMap(String sql) {
        return remoteProjectRepo.fetchSchedules(sql);
    }

    @Override
    public HashMap<Long, List<ScheduleEntity>> querySchedules(String crmProjectId, int repeatInterval, boolean isNext, boolean isRefreash) {
        HashMap<Long, List<ScheduleEntity>> mDays;

        // Only repeat interval 1005 is served; any other value gets an empty map without a
        // request. The cursor that is read depends on direction: isNext reads the lasttime key,
        // otherwise the prelasttime key, each suffixed with the interval, e.g.
        // schedulelistfragmentdatalasttime1005.
        if (1005 != repeatInterval) {
            mDays = new HashMap<Long, List<ScheduleEntity>>();
            return mDays;
        }

        long lastLongTime = 0l;
        if(isNext) {
            lastLongTime = PreferenceUtil.getLong("schedulelistfragmentdatalasttime" + repeatInterval);
        } else {
            lastLongTime = PreferenceUtil.getLong("schedulelistfragmentdataprelasttime" + repeatInterval);
        }

        String url = "";
        com.loopj.android.http.RequestParams params;
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        // A zero or negative cursor means no position yet, so sysDate is left out of the request.
        if (lastLongTime > 0l){
            requestParamsBuilder.put("sysDate", Long.valueOf(lastLongTime));
        }

        // Direction picks the URL: forward pages use the schedule-by-project URL and backward
        // pages the pre URL; projectId is sent either way.
        if(isNext) {
            requestParamsBuilder.put("projectId", crmProjectId);
            url = Config.getScheduleByProjectUrl();
        } else {
            requestParamsBuilder.put("projectId", crmProjectId);
            url = Config.getScheduleByProjectPreUrl();
        }
        requestParamsBuilder.put("isCrmPro", 1+"");
        params = requestParamsBuilder.build();

        // This fresh map is returned as is if the request fails, if the result flag is "1", or if
        // items are missing or empty.
        mDays = new HashMap<Long, List<ScheduleEntity>>();
        // The parameters are appended as a query string and fetched with a blocking GET, so this
        // must run off the main thread.
        String urlWithParams = AsyncHttpClient.getUrlWithQueryString(true, url, params);
        try {
            String json = SyncHttpUtil.get((Object) null, urlWithParams);
            JSONObject jsonObject = new JSONObject(json);
            // A result of "1" yields an empty map and leaves the cursors untouched; any other
            // result is parsed from data.items.
            if ("1".equals(jsonObject.optString("result"))) {
                mDays = new HashMap<Long, List<ScheduleEntity>>();
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray items = data.optJSONArray("items");
                if (items != null && items.length() > 0) {
                    parseScheduleResponse(repeatInterval, isNext, isRefreash, lastLongTime, mDays, items);
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        return mDays;
    }

    /**
     * Each item is an object whose first key is a day timestamp in milliseconds and whose value is
     * that day's schedules. Forward loads track the largest key, starting from the old cursor.
     * Backward and refresh loads track the smallest key, starting from the old cursor or, when
     * that is not positive, from today's start. Example: forward with cursor 0 and keys 100, 300,
     * 200 stores 300; backward with cursor 0, today's start 1000 and keys 900, 1100 stores 900.
     */
    private void parseScheduleResponse(int repeatInterval, boolean isNext, boolean isRefreash, long lastLongTime, HashMap<Long, List<ScheduleEntity>> mDays, JSONArray items) {
        int itemCount = items.length();
        long mlastLongTime = lastLongTime;
        long mPreLastLongTime = lastLongTime <= 0 ? com.talnodex.util.DateUtils.getDayStartMillis(Calendar.getInstance()): lastLongTime;


        for (int i = 0; i < itemCount; i++) {
            JSONObject temp = items.optJSONObject(i);
            // Only the first key returned by keys() is read; any further keys in the same object
            // are ignored.
            String key = temp.keys().next();
            // A key that is not a number throws here, and querySchedules catches and logs it.
            long time = Long.parseLong(key);

            if(isNext){
                mlastLongTime = Math.max(mlastLongTime, time);
            } else {
                mPreLastLongTime = Math.min(mPreLastLongTime, time);
            }

            if(isRefreash) {
                mPreLastLongTime = Math.min(mPreLastLongTime, time);
            }

            JSONArray daySchedules = temp.optJSONArray(key);
            putScheduleDay(mDays, key, daySchedules);
        }

        // Only the cursor for the current direction is written back.
        if(isNext){
            PreferenceUtil.putLong("schedulelistfragmentdatalasttime" + repeatInterval, mlastLongTime);
        } else {
            PreferenceUtil.putLong("schedulelistfragmentdataprelasttime" + repeatInterval, mPreLastLongTime);
        }

        // A refresh also writes the smallest key into the forward cursor; when isNext is true,
        // this replaces the value written just above.
        if(isRefreash) {
            PreferenceUtil.putLong("schedulelistfragmentdatalasttime" + repeatInterval, mPreLastLongTime);
        }
    }

    private void putScheduleDay(HashMap<Long, List<ScheduleEntity>> mDays, String key, JSONArray daySchedules) {
        // Days with a null or empty schedule array are not added, so such a key never appears in
        // the map.
        if (null != daySchedules && daySchedules.length() > 0) {
            List<ScheduleEntity> entityList = new ArrayList<ScheduleEntity>();
            int size1 = daySchedules.length();
            Gson gson = new Gson();
            for (int j = 0; j < size1; j++) {
                JSONObject scheduleObj = daySchedules.optJSONObject(j);
                ScheduleEntity se = gson.fromJson(scheduleObj.toString(), ScheduleEntity.class);
                if ("1".equals(scheduleObj.optString("isReport"))) {
                    se.setScheduleType("12");
                }
                bindScheduleTags(se, se.getAttachments());
                entityList.add(se);
            }
            // Keys are parsed again as longs, so a later item with the same day key replaces the
            // earlier list.
            mDays.put(Long.parseLong(key), entityList);
        }
    }

    /**
     * Stamps each attachment with its schedule's id and builds a composite id; e.g. attachment id
     * "a7" in schedule "s3" gets id "a7_s3". A null or empty list is left as is.
     */
    private void bindScheduleTags(ScheduleEntity se, List<ScheduleAttachment> tags) {
        if((null != tags) && (!tags.isEmpty())){
            int tagSize = tags.size();
            for (int i = 0; i < tagSize; i++) {
                ScheduleAttachment tag = tags.get(i);
                tag.setScheduleId(se.getScheduleId());
                tag.setId(tag.getAttachmentId() + "_" + tag.getScheduleId());
                tags.set(i, tag);
            }
            se.setAttachments(tags);
        }
    }

    @Override
    public void reload() {
        // Resets the 1005 cursors: the backward cursor goes to the start of tomorrow and the
        // forward cursor to 0, so the next forward load sends no sysDate.
        Calendar mlastLongTime = Calendar.getInstance();
        mlastLongTime.add(Calendar.DAY_OF_MONTH, 1);
        PreferenceUtil.putLong("schedulelistfragmentdataprelasttime1005", DateUtils.getDayStartMillis(mlastLongTime));

        PreferenceUtil.putLong("schedulelistfragmentdatalasttime1005", 0l);
    }

    @Override
    public void clear() {
        // Like reload, except that the backward cursor is set to the start of today rather than
        // tomorrow.
        Calendar mlastLongTime = Calendar.getInstance();
        PreferenceUtil.putLong("schedulelistfragmentdataprelasttime1005", DateUtils.getDayStartMillis(mlastLongTime));

        PreferenceUtil.putLong("schedulelistfragmentdatalasttime1005", 0l);
    }

    public RecordPage getProjectPage(String customerCode, String type, int pageNo, int pageSize) throws CrmServerException {
        return remoteProjectRepo.listDynamics(customerCode, type, pageNo, pageSize);
    }

    @Override
    public RecordPage2 getPagedRecords(String customerCode, int page, int pageSize) throws CrmServerException {
        return remoteProjectRepo.listHistory(customerCode, page, pageSize);
    }

    @Override
    public void updateContactJson(String customerCode, JSONObject field2Modify) {
        remoteProjectRepo.deleteContact(customerCode, field2Modify);
    }

    @Override
    public boolean removeAgentRemote(String customerCode) {
        return remoteProjectRepo.removeAwaitSalesOrder(customerCode);
    }

    @Override
    public boolean addAgentRemote(String customerCode) {
        return remoteProjectRepo.addAwaitSalesOrder(customerCode);
    }

    @Override
    public io.reactivex.Completable deleteRemote(String id) {
        return remoteProjectRepo.deleteProject(id);
    }

    /**
     * Converts each remote contact item to a ContactCard by serialising it with Gson and parsing
     * the JSON back, so only fields whose JSON names match are copied; the card id is then set
     * from the customer contact id. The call blocks on ProjectApi.listContacts, and
     * ProjectCustomerContactRepo calls it on the io scheduler.
     */
    public List<ContactCard> getProjectCustomerContacts(String customerCode){
        List<ProjectDetail.ContactItem> contacts = remoteProjectRepo.listContacts(customerCode);
        int size = contacts.size();
        List<ContactCard> result = new ArrayList<>(size);
        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
            ProjectDetail.ContactItem item = contacts.get(i);
            ContactCard cardEntity = gson.fromJson(gson.toJson(item), ContactCard.class);
            cardEntity.setId(item.getCustomerContactId());
            result.add(cardEntity);
        }
        return result;
    }
}
