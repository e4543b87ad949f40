/*
 * Keeps the approval widget's list data in one process-wide instance and drives its reloads.
 * refresh() checks the session, load() throttles requests and fetches through ApproveRepository,
 * and each change of loadState is followed by a UI-thread notice that the widget list's data
 * changed. That notice makes the list adapter read getItems() again, so the item list and
 * loadState are shared between the load callback and the widget's readers.
 */
package com.talnodex.desktop_widget.approval;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.SessionManager;
import com.talnodex.desktop_widget.approval.data.ApproveRepository;
import com.talnodex.desktop_widget.approval.model.ApprovalItem;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApproveWidgetManager {
    /**
     * Start time, in milliseconds, of the last load that went ahead; load() ignores calls less
     * than 1000 ms after it.
     */
    private long lastLoadTime;
    /**
     * Wrapped as a synchronized list because the load callback replaces its contents while the
     * widget may be reading it; callers that iterate it should hold its lock.
     */
    private List<ApprovalItem> items = Collections.synchronizedList(new ArrayList<ApprovalItem>());

    private boolean loading = false;
    // 2001 加载中, 2002 加载结束, 2003 未登录
    private volatile int loadState = -1;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * The holder class is initialised only on the first call, so the instance and its repository
     * are built lazily and once.
     */
    public static ApproveWidgetManager getInstance() {
        return ApproveWidgetManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static ApproveWidgetManager INSTANCE = new ApproveWidgetManager();
    }

    private ApproveRepository repository;

    private ApproveWidgetManager() {
        this.repository = ApproveRepository.create();
    }

    public void refresh() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            // A logged-out session empties the cached items and skips the request, so the list
            // shows nothing.
            items.clear();
            updateLoadState(2003);
            return;
        }
        load();
    }

    private void load() {
        long now = System.currentTimeMillis();
        // Throttle: with lastLoadTime at 5000, a call at 5800 returns here without changing
        // loadState, while a call at 6000 goes ahead.
        if (now - lastLoadTime < 1000) {
            return;
        }
        // This is stamped before the network check, so an attempt that finds no network still
        // blocks retries for the next second.
        lastLoadTime = now;
        updateLoadState(2001);
        AppLogger.log("Widget", getClass().getName() + "——doLoad()");
        AppLogger.flush();
        if (!DensityUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            AppLogger.log("Widget", getClass().getName() + "——doLoad()——网络不可用");
            AppLogger.flush();
            updateLoadState(2002);
            return;
        }
        repository.load(null, new DataCallback<List<ApprovalItem>>() {
            @Override
            public void onSuccess(List<ApprovalItem> items) {
                // clear and addAll run under the list's own lock, so a reader that synchronizes on
                // it never sees a half-replaced list.
                synchronized (ApproveWidgetManager.this.items) {
                    ApproveWidgetManager.this.items.clear();
                    ApproveWidgetManager.this.items.addAll(items);
                }
                AppLogger.log("Widget", getClass().getName() + "——doLoad()——获取网络数据成功");
                AppLogger.flush();
                updateLoadState(2002);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                AppLogger.log("Widget", getClass().getName() + "——doLoad()——获取网络数据失败");
                AppLogger.flush();
                // On failure the previous items are kept and only the state moves to finished.
                updateLoadState(2002);
            }
        });
    }

    /**
     * Records the state, then on the UI thread tells every placed instance of
     * WaitMeApproveWidgetProvider that the lv_list data changed, which makes its list adapter
     * fetch again.
     */
    private void updateLoadState(int state) {
        loadState = state;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppWidgetManager manager = AppWidgetManager.getInstance(SOSApplication.getAppContext());
                ComponentName componentName = new ComponentName(SOSApplication.getAppContext(), WaitMeApproveWidgetProvider.class);
                int ids[] = manager.getAppWidgetIds(componentName);
                manager.notifyAppWidgetViewDataChanged(ids,  R.id.lv_list);
            }
        });
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public List<ApprovalItem> getItems() {
        return items;
    }
}
