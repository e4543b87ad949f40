/*
 * Keeps the one in-memory list of daily records for the daily-record widget, plus a load state
 * that the list factory reads. reload() either clears the list and marks the state not-logged-in,
 * or runs a throttled load. During that load the state moves to loading, then to load-done once
 * the network check fails or the loader reports success or failure. Each state change asks
 * AppWidgetManager, on the main thread, to refresh the list of every DailyRecordWidgetProvider
 * instance. That refresh makes the factory re-read getState() and getItems().
 */
package com.talnodex.desktop_widget.daily_record;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.SessionManager;
import com.talnodex.desktop_widget.daily_record.fetch.GatedRecordLoader;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面微件 - 日志数据管理
 */
public class DailyRecordManager {

    /**
     * These EVENT_ and STATE_ codes travel as one int in the widget's CHANGE broadcasts, so every
     * value must stay distinct from the others.
     */
    public static final int EVENT_NOTIFY_DATA_CHANGE = 1001;
    public static final int EVENT_HANDLE = 1002;
    public static final int STATE_LOADING = 2001;
    public static final int STATE_NOT_LOGIN = 2003;

    /**
     * This is separate from state. ListViewService checks it after each data-set change and, when
     * it is true, resets it and broadcasts EVENT_NOTIFY_DATA_CHANGE.
     */
    private boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getState() {
        return state;
    }

    /**
     * The holder class is loaded on the first getInstance() call, so the singleton is created
     * lazily, and class loading makes that creation thread-safe.
     */
    private static class Holder {
        private static DailyRecordManager INSTANCE = new DailyRecordManager();
    }

    private DailyRecordManager() {
    }

    public static DailyRecordManager getInstance() {
        return Holder.INSTANCE;
    }

    public static final int STATE_IDLE = -1;                  // 初始化
    public static final int STATE_LOAD_DONE = 2002;            // 数据加载完毕
    private List<DailyItem> items = new ArrayList<>();         // 日志数据

    /**
     * It is volatile so that a reader on another thread, such as the list factory, sees the newest
     * value.
     */
    private volatile int state = STATE_IDLE;                   // 数据加载状态
    private GatedRecordLoader templateService = GatedRecordLoader.create();// 日志数据源
    /**
     * It starts at 0, so the first load always passes the one-second check.
     */
    private long lastLoadTime; //记录数据加载时间

    public void reload() {
        if (SessionManager.getInstance().isLoggedIn()) {
            doLoad();
        } else {
            // Emptying the list lets the factory show the empty view, which carries the log-in
            // prompt.
            items.clear();
            setStateAndNotify(STATE_NOT_LOGIN);
        }
    }

    /**
     * 加载日志数据
     */
    private void doLoad() {
        // A call within 1000 ms of the last accepted load is dropped and leaves the state
        // unchanged. For example, after a load at t=1000, a call at t=1500 gives 500 < 1000 and is
        // skipped.
        if (System.currentTimeMillis() - lastLoadTime >= 1000) {//两次加载间隔至少1秒
            lastLoadTime = System.currentTimeMillis();
            setStateAndNotify(STATE_LOADING);
            AppLogger.log("Widget", getClass().getName() + "——doLoad()");
            AppLogger.flush();
            // When offline, the state goes straight to load-done and the previous items are kept,
            // so the list redraws with the old data.
            if (!DensityUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                // 无网络时不加载
                AppLogger.log("Widget", getClass().getName() + "——doLoad()" + "——网络不可用");
                AppLogger.flush();
                setStateAndNotify(STATE_LOAD_DONE);
                return;
            }
            // 获取数据
            templateService.load(null, new DataCallback<List<ApprovalInstance>>() {
                @Override
                public void onSuccess(List<ApprovalInstance> templates) {
                    // The list is cleared and refilled in place, so the list object returned by
                    // getItems() stays the same.
                    items.clear();
                    items.addAll(convertTemplates(templates));

                    AppLogger.log("Widget", getClass().getName() + "——doLoad()" + "——获取网络数据成功");
                    AppLogger.flush();

                    setStateAndNotify(STATE_LOAD_DONE);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    AppLogger.log("Widget", getClass().getName() + "——doLoad()" + "——获取网络数据失败");
                    AppLogger.flush();

                    // On failure the old items stay, and only the state changes.
                    setStateAndNotify(STATE_LOAD_DONE);
                }
            });
        }

    }

    /**
     * 设置数据加载状态，并通知界面更新
     */
    private void setStateAndNotify(int state) {
        // The state is written before the refresh is posted, so the factory sees the new value
        // when the refresh runs.
        this.state = state;

        // 通知界面更新
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SOSApplication.getAppContext());
                ComponentName componentName = new ComponentName(SOSApplication.getAppContext(), DailyRecordWidgetProvider.class);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                // This triggers onDataSetChanged on the list factory serving R.id.lv_list.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_list);
            }
        });
    }

    /**
     * A null or empty input gives an empty list, and null entries are skipped. For example, [a,
     * null, b] gives two DailyItems.
     */
    private List<DailyItem> convertTemplates(List<ApprovalInstance> approvalInstances) {
        List<DailyItem> tempItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(approvalInstances)) {
            for (ApprovalInstance approvalInstance : approvalInstances) {
                if (approvalInstance != null) {
                    tempItems.add(new DailyItem(approvalInstance));
                }
            }
        }
        return tempItems;
    }

    /**
     * 获取日志数据
     */
    public List<DailyItem> getItems() {
        // Returns the live list, not a copy, so callers see later clears and refills.
        return items;
    }
}
