/*
 * Uploads the user's customer-level list to the server and, on success, mirrors the server's reply
 * into a local dictionary table. uploadLevels splits the list into new entries (no code) and
 * existing ones (with a code), numbers them in list order and posts both arrays with the "isNeed"
 * flag from CustomerSettingCache. The reply arrives asynchronously and is answered through the
 * inherited mHandler: 22 with the server message when rejected, 20 after every returned
 * DictionaryItem has gone through saveLevel, and 21 or 32 when the request fails. After 20,
 * EventBus event 1016 is posted.
 */
package com.talnodex.work.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.customer.data.setting.CustomerSettingCache;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.messages.EventBusObject;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.storage.LevelDataManager;
import com.talnodex.template.Config;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.work.entity.DictionaryItem;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CustomerLevelUploader extends BaseLoader {

    /**
     * Database helper for the application context; saveLevel uses it to look up, update or insert
     * rows.
     */
    private DatabaseHelper dbHelper;
    private LevelDataManager levelLogic;

    public CustomerLevelUploader(BaseView mParent) {
        super(mParent);
        dbHelper = DatabaseHelper.getInstance(SOSApplication.getAppContext());
        levelLogic = new LevelDataManager(mParent);
    }

    public void uploadLevels(List<CustomerLevel> levels) {
        JSONArray upJson = null;
        JSONArray addJson = null;
        try {
            upJson = new JSONArray();
            addJson = new JSONArray();

            // One counter spans both arrays and only advances for entries that are sent, so
            // nameless entries leave no gap: for [A (new), "" , B (code "x")], add gets A with
            // orderNo 0 and update gets B with orderNo 1.
            int orderNum = 0;
            for (CustomerLevel level : levels) {
                String name = level.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String code = level.getCode();
                if (TextUtils.isEmpty(code)) {
                    JSONObject addObj = new JSONObject();
                    addObj.put("name", name);
                    addObj.put("orderNo", orderNum);
                    addJson.put(addObj);
                } else {
                    JSONObject upObj = new JSONObject();
                    upObj.put("code", code);
                    upObj.put("name", name);
                    upObj.put("orderNo", orderNum);
                    upJson.put(upObj);
                }
                orderNum++;
            }
        } catch (JSONException e) {
            AppLogger.d("WorkCustomerLevelLogicManager", "exception : " + e.toString());
        }

        // The flag is sent as the string "1" or "0", not as a boolean.
        String need;
        if (CustomerSettingCache.getInstance().isNeedCustomerLevel()) {
            need = "1";
        } else {
            need = "0";
        }

        RequestParams params = RequestParamsBuilder.create()
                .put("isNeed", need)
                .put("add", addJson)
                .put("update", upJson)
                .build();

        SOSApplication.getInstance().getHttpClient().post(
                SOSApplication.getAppContext(),
                Config.getOperationCustomerLevelsUrl(),
                params,
                new JsonResponseHandler() {

                    @Override
                    protected void onSuccess(Object responseJson, String uniqueId) {
                        HttpResponse<List<DictionaryItem>> response = (HttpResponse<List<DictionaryItem>>) responseJson;
                        handleSuccess(response, uniqueId);
                    }

                    protected void handleSuccess(final HttpResponse<List<DictionaryItem>> response, String uniqueId) {
                        // A server-side rejection stops here, so nothing is written locally and no
                        // event is posted.
                        if (!response.isSuccess()) {
                            Message message = new Message();
                            message.what = 22;
                            message.obj = response.getMessage();
                            mHandler.sendMessage(message);
                            return;
                        }
                        // Every returned item is stored before message 20 is sent, so whoever
                        // handles 20 can read the updated table.
                        List<DictionaryItem> levels = response.getData();
                        for (DictionaryItem level : levels) {
                            saveLevel(level);
                        }
                        Message message = new Message();
                        message.what = 20;
                        mHandler.sendMessage(message);
                        // The event goes out after the handler message, to any EventBus subscriber
                        // listening for 1016.
                        EventBus.getDefault().post(new EventBusObject(1016));
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isJsonParsed, String content) {
                        Message message = new Message();
                        // On a transport failure the handler gets 32 if the server state reports
                        // "M_CUSTOMER_LEVEL_COMMIT" unavailable, and 21 otherwise.
                        if (ServerStateManager.getInstance().isUnavailable("M_CUSTOMER_LEVEL_COMMIT")) {
                            message.what = 32;
                        } else {
                            message.what = 21;
                        }
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Upserts one returned level keyed on its code; a null item is ignored. parentCode is fixed to
     * "cust_levels" for every row this method writes.
     */
    private void saveLevel(DictionaryItem level) {
        if (level == null) {
            return;
        }

        AppLogger.d("WorkCustomerLevelLogicManager", "------ insertOrUpdateCustomerLevel ------");
        ContentValues values = new ContentValues();
        values.put("code", level.getCode());
        values.put("text", level.getText());
        values.put("order_num", level.getOrderNum());
        values.put("parentCode", "cust_levels");
        values.put("id", level.getId());

        Cursor c = null;
        try {
            String selection = "code=?";
            String[] selectionArgs;

            selectionArgs = new String[]{
                    level.getCode()
            };

            // When any row already has this code, all such rows are updated; otherwise one row is
            // inserted. A null cursor writes nothing.
            c = dbHelper.query("v30_md_ent_dictionary", null, selection, selectionArgs, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    dbHelper.update("v30_md_ent_dictionary", values, selection, selectionArgs);
                } else {
                    dbHelper.insert("v30_md_ent_dictionary", null, values);
                }
            }
        } catch (Exception e) {
            AppLogger.d("WorkCustomerLevelLogicManager", "insertOrUpdateCustomerLevel exception : " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
