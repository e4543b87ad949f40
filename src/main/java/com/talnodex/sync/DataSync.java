package com.talnodex.sync;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.RecordPage;
import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.sync.model.param.SyncBaseDataTimeParam;
import com.talnodex.sync.model.param.SyncBaseDataTimeResponse;
import com.talnodex.sync.model.task.CustomerSyncTask;
import com.talnodex.sync.model.task.SyncDataRequest;
import com.talnodex.sync.model.task.SynchronizeTask;
import com.talnodex.template.Config;
import com.talnodex.util.AppUtil;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.work.logic.CustomerLevelPresenter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The device's data sync that the sync steps run on. Its own steps first synchronise what changed
 * on the server (the base-data times of the customers, of the areas, whose newer list fills the
 * area table m60_areas, and of the customer levels, kept in the dictionary), then sync the
 * customers: the specially
 * focused customers, kept on the device, fetched again when the server's customers changed since
 * the kept ones, when none were synced, or when a full customer sync is due (as after a new version
 * of the app). Runs on a worker thread.
 */
public class DataSync implements SyncContext {

    public static final String SYNCHRONIZE_TASK = "SYNCHRONIZE_TASK";

    public static final String CUSTOMER_SYNC_TASK = "CUSTOMER_SYNC_TASK";

    /** The base-data type of the customers. */
    private static final String CUSTOMER_TYPE = "customer";

    /** The base-data type of the areas (the provinces, cities and districts of the area table). */
    private static final String AREA_TYPE = "area";

    /** The server's time of the areas kept in the area table. */
    private static final String KEY_AREA_TIME = "sync_area_time";

    /** The base-data type of the enterprise's customer levels. */
    private static final String LEVEL_TYPE = "customerLevel";

    /** The server's time of the customer levels kept in the dictionary. */
    private static final String KEY_LEVEL_TIME = "sync_customer_level_time";

    /** The server's time of the customers kept on the device. */
    private static final String KEY_CUSTOMER_TIME = "sync_customer_time";

    private static final String KEY_FULL_CUSTOMER_SYNC = "sync_full_customer";

    private final JsonTable<Object> customers;

    /** The server's time of its customers, as the last synchronisation found it; 0 when unknown. */
    private long serverCustomerTime;

    public DataSync(Context context) {
        customers = new JsonTable<Object>(context, "sync_customers", Object.class);
    }

    @Override
    public void startSync(SyncTask.ProgressListener listener) {
        SyncTask[] steps = {new SynchronizeTask(this, SYNCHRONIZE_TASK), new CustomerSyncTask(this, CUSTOMER_SYNC_TASK)};
        for (SyncTask step : steps) {
            step.setProgressListener(listener);
            step.run();
        }
    }

    @Override
    public void synchronize(SyncTask.ProgressListener listener) {
        SyncBaseDataTimeParam param = new SyncBaseDataTimeParam();
        param.setTypes(Arrays.asList(CUSTOMER_TYPE, AREA_TYPE, LEVEL_TYPE));
        // On this worker thread the blocking client asks; the base-data request reads its answer.
        HttpResult<Object> result = SOSApplication.getInstance().getSyncHttpClient().request(Config.getBaseDataTimeUrl(),
                RequestParamsBuilder.create().buildWith(RequestParamsBuilder.DEFAULT_KEY, GsonHolder.getGson().toJson(param)), Object.class);
        SyncBaseDataTimeResponse response = new SyncDataRequest().parseResponse(result.rawResponse);
        if (response != null && "0".equals(response.getResult()) && response.getData() != null) {
            for (SyncBaseDataTimeResponse.TypeTime typeTime : response.getData()) {
                if (CUSTOMER_TYPE.equals(typeTime.getType())) {
                    serverCustomerTime = typeTime.getTime();
                }
                if (AREA_TYPE.equals(typeTime.getType()) && typeTime.getTime() > PreferenceUtil.getLong(KEY_AREA_TIME)) {
                    syncAreas(typeTime.getTime());
                }
                if (LEVEL_TYPE.equals(typeTime.getType()) && typeTime.getTime() > PreferenceUtil.getLong(KEY_LEVEL_TIME)
                        && CustomerLevelPresenter.storeServerLevels()) {
                    PreferenceUtil.putLong(KEY_LEVEL_TIME, typeTime.getTime());
                }
            }
        }
        progress(listener, SYNCHRONIZE_TASK, 1, 1);
    }

    /**
     * Fills the area table with the server's areas ({code, name, parentCode, levels}); a failed call
     * keeps the areas kept.
     */
    private void syncAreas(long serverAreaTime) {
        HttpResult<JsonArray> result = SOSApplication.getInstance().getSyncHttpClient().request(Config.getEntBaseUrl() + "setting/getAreas.do",
                RequestParamsBuilder.create().build(), JsonArray.class);
        if (!result.isSuccess() || result.response == null || !result.response.isSuccess() || result.response.getData() == null) {
            return;
        }
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        areas.delete("m60_areas", null, null);
        for (JsonElement e : result.response.getData()) {
            JsonObject area = e.getAsJsonObject();
            ContentValues row = new ContentValues();
            row.put("code", area.get("code").getAsString());
            row.put("name", area.get("name").getAsString());
            JsonElement parentCode = area.get("parentCode");
            // an area without a parent sits at the top, under the root code "0" the area lists open
            row.put("parent_code", parentCode == null || parentCode.isJsonNull() ? "0" : parentCode.getAsString());
            row.put("levels", area.get("levels").getAsInt());
            areas.insert("m60_areas", null, row);
        }
        PreferenceUtil.putLong(KEY_AREA_TIME, serverAreaTime);
    }

    @Override
    public void clearCustomers() {
        for (String code : customers.all().keySet()) {
            customers.delete(code);
        }
    }

    @Override
    public void markFullCustomerSync() {
        PreferenceUtil.putBoolean(KEY_FULL_CUSTOMER_SYNC, true);
    }

    @Override
    public void syncCustomers(SyncTask.ProgressListener listener) {
        long keptTime = PreferenceUtil.getLong(KEY_CUSTOMER_TIME);
        if (!PreferenceUtil.getBoolean(KEY_FULL_CUSTOMER_SYNC, false) && keptTime != 0 && serverCustomerTime <= keptTime) {
            progress(listener, CUSTOMER_SYNC_TASK, 0, 0);
            return;
        }
        // The sync client answers on this thread; a failure keeps the customers already kept.
        RecordPage page = new CustomerRepository().loadCustomerSummary(new DataCallback<RecordPage>() {
            @Override
            public void onSuccess(RecordPage data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
        if (page == null) {
            return;
        }
        clearCustomers();
        List<?> records = page.getRecords();
        for (int i = 0; i < records.size(); i++) {
            Object record = records.get(i);
            Object code = record instanceof Map ? ((Map<?, ?>) record).get("code") : null;
            customers.save(code != null ? String.valueOf(code) : String.valueOf(i), record);
            progress(listener, CUSTOMER_SYNC_TASK, i + 1, records.size());
        }
        PreferenceUtil.putBoolean(KEY_FULL_CUSTOMER_SYNC, false);
        PreferenceUtil.putLong(KEY_CUSTOMER_TIME, serverCustomerTime);
        // The customers kept now are this version's: the next customer sync needs no reset.
        PreferenceUtil.setSavedVersionCode(AppUtil.getVersionCode(SOSApplication.getAppContext()));
    }

    private static void progress(SyncTask.ProgressListener listener, String taskId, int done, int total) {
        if (listener != null) {
            listener.onProgress(taskId, done, total);
        }
    }
}
