package com.talnodex.work.logic;

import android.content.ContentValues;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.deprecated._customer.bean.CustomerLevel2;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.storage.LevelDataManager;
import com.talnodex.template.Config;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.work.entity.DictionaryItem;
import com.talnodex.work.sync.CustomerLevelUploader;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The customer level settings screen's work, reported to its handler. Loading asks the server for
 * the enterprise's levels (the level operation call with no change answers the current list) and
 * keeps them in the device's dictionary (30 once kept; the login sync keeps them too); saving sends the renamed and the added levels (20 on
 * success, 22 when the server refuses, 21 or 32 on a failed call); deleting removes a stored
 * level (10 on success, 12 when the server refuses, as for a level still in use, 11 on a failed
 * call).
 */
public class CustomerLevelPresenter {

    private static final String PARENT_CODE = "cust_levels";

    private final BaseView handler;
    private final LevelDataManager levelData;

    public CustomerLevelPresenter(BaseView handler) {
        this.handler = handler;
        this.levelData = new LevelDataManager(handler);
    }

    public void requestLevels() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (storeServerLevels()) {
                    handler.sendEmptyMessage(30);
                }
            }
        });
    }

    /**
     * Asks the server for the enterprise's levels and keeps them in the device's dictionary, on the
     * caller's thread; false when the call fails.
     */
    public static boolean storeServerLevels() {
        HttpResult<List<DictionaryItem>> result = operate(new JSONArray());
        if (result.isSuccess() && result.response.getData() != null) {
            DatabaseHelper db = DatabaseHelper.getInstance(SOSApplication.getAppContext());
            db.delete("v30_md_ent_dictionary", "parentCode=?", new String[]{PARENT_CODE});
            for (DictionaryItem item : result.response.getData()) {
                ContentValues values = new ContentValues();
                values.put("id", item.getId());
                values.put("code", item.getCode());
                values.put("text", item.getText());
                values.put("order_num", item.getOrderNum());
                values.put("parentCode", PARENT_CODE);
                db.insert("v30_md_ent_dictionary", null, values);
            }
            return true;
        }
        return false;
    }

    /**
     * @param modifiedNames the new names of stored levels, by the levels' ids
     * @param addedNames    the names of the new levels, which follow the stored ones
     */
    public void saveLevels(Map<String, String> modifiedNames, List<String> addedNames) {
        List<CustomerLevel> levels = new ArrayList<CustomerLevel>();
        for (CustomerLevel2 stored : levelData.getLevels(PARENT_CODE)) {
            CustomerLevel level = new CustomerLevel();
            level.setCode(stored.getCode());
            String newName = modifiedNames.get(stored.getId());
            level.setName(newName != null ? newName : stored.getName());
            levels.add(level);
        }
        for (String name : addedNames) {
            CustomerLevel level = new CustomerLevel();
            level.setName(name);
            levels.add(level);
        }
        new CustomerLevelUploader(handler).uploadLevels(levels);
    }

    public void deleteLevel(final String id) {
        String levelCode = null;
        for (CustomerLevel2 stored : levelData.getLevels(PARENT_CODE)) {
            if (id.equals(stored.getId())) {
                levelCode = stored.getCode();
            }
        }
        final String code = levelCode;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                HttpResult<List<DictionaryItem>> result = operate(new JSONArray().put(code));
                Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    DatabaseHelper.getInstance(SOSApplication.getAppContext()).delete("v30_md_ent_dictionary",
                            "parentCode=? and code=?", new String[]{PARENT_CODE, code});
                    message.what = 10;
                } else if (result.response != null) {
                    message.what = 12;
                    message.obj = result.response.getMessage();
                } else {
                    message.what = 11;
                }
                handler.sendMessage(message);
            }
        });
    }

    private static HttpResult<List<DictionaryItem>> operate(JSONArray deleted) {
        return SOSApplication.getInstance().getSyncHttpClient().postSync(Config.getOperationCustomerLevelsUrl(),
                RequestParamsBuilder.create().put("add", new JSONArray()).put("update", new JSONArray())
                        .put("delete", deleted).build(),
                new TypeToken<List<DictionaryItem>>() {
                });
    }
}
