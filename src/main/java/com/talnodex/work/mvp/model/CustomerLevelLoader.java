package com.talnodex.work.mvp.model;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.util.http.HttpResultHandler;
import com.talnodex.work.entity.DictionaryItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The enterprise's customer levels: read from the local dictionary table (parentCode
 * "cust_levels", where the upload stores them, in their order), loaded from the server by the
 * customer filters, plus the two server calls of the level settings screen. The server
 * calls run on the caller's thread.
 */
public class CustomerLevelLoader {

    /**
     * Asks the server for the enterprise's levels (the level operation call with no change answers
     * the current list), in their order; the stored levels when the call fails.
     */
    public List<CustomerLevel> load() {
        HttpResult<List<DictionaryItem>> result = SOSApplication.getInstance().getSyncHttpClient()
                .postSync(Config.getOperationCustomerLevelsUrl(), RequestParamsBuilder.create()
                                .put("add", new JSONArray()).put("update", new JSONArray()).put("delete", new JSONArray()).build(),
                        new TypeToken<List<DictionaryItem>>() {
                        });
        if (!result.isSuccess() || result.response == null || !result.response.isSuccess() || result.response.getData() == null) {
            return getLevels();
        }
        List<CustomerLevel> levels = new ArrayList<>();
        for (DictionaryItem item : result.response.getData()) {
            CustomerLevel level = new CustomerLevel();
            level.setCode(item.getCode());
            level.setName(item.getText());
            level.setOrderNo(item.getOrderNum());
            levels.add(level);
        }
        return levels;
    }

    /**
     * The saved levels in their order; an empty list when none are stored.
     */
    public List<CustomerLevel> getLevels() {
        List<CustomerLevel> levels = new ArrayList<>();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(SOSApplication.getAppContext());
        Cursor cursor = null;
        try {
            cursor = dbHelper.query("v30_md_ent_dictionary", new String[]{"code", "text", "order_num"},
                    "parentCode=?", new String[]{"cust_levels"}, null, null, "order_num");
            while (cursor != null && cursor.moveToNext()) {
                CustomerLevel level = new CustomerLevel();
                level.setCode(cursor.getString(0));
                level.setName(cursor.getString(1));
                level.setOrderNo(cursor.getInt(2));
                levels.add(level);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return levels;
    }

    /**
     * Asks the server whether a customer level must be chosen ("isNeed" is "1").
     */
    public void getAllowSameContact(final DataCallback<Boolean> callback) {
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getIsNeedCustomerLevelUrl(), RequestParamsBuilder.create().build(), JsonElement.class);
        HttpResultHandler.notifyData(result, new DataCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                boolean need = data != null && data.isJsonObject() && data.getAsJsonObject().has("isNeed")
                        && "1".equals(data.getAsJsonObject().get("isNeed").getAsString());
                callback.onSuccess(need);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Deletes a saved level on the server; on success it is also removed from the local table.
     */
    public void deleteLevel(final String code, final OperationCallback callback) {
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getOperationCustomerLevelsUrl(),
                        RequestParamsBuilder.create().add("delete", new JSONArray().put(code)).build(),
                        JsonElement.class);
        HttpResultHandler.notifyOperation(result, new OperationCallback() {
            @Override
            public void onSuccess() {
                DatabaseHelper.getInstance(SOSApplication.getAppContext())
                        .delete("v30_md_ent_dictionary", "parentCode=? and code=?", new String[]{"cust_levels", code});
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
