/*
 * Holds the schedule list and the load status for the schedule widget as a process-wide singleton.
 * refresh clears the list and sets status 2003 when the user is logged out; otherwise it starts a
 * throttled load. That load sets 2001, fetches today's schedule card through HomeRepository, and
 * sets 2002 when the fetch ends or is skipped for lack of network. Each status change asks the
 * platform to refresh the list of every SchedulesWidgetProvider instance, so ListViewService
 * re-reads getStatus and getItems.
 */
package com.talnodex.desktop_widget.schedule;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.SessionManager;
import com.talnodex.homepage.data.entity.HomeCardRequest;
import com.talnodex.homepage.data.entity.HomeCardResult;
import com.talnodex.homepage.data.entity.ScheduleWrapper;
import com.talnodex.homepage.data.repository.HomeLoadCallback;
import com.talnodex.homepage.data.repository.HomeRepository;
import com.talnodex.homepage.homepagelist.HomeListModel;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDataManager {

    /**
     * Time of the last load that passed the throttle; because it starts at zero, the first call
     * gets through.
     */
    private long lastLoadTime;
    private List<ScheduleWrapper> items = new ArrayList<>();
    /**
     * Set by callers, then read and cleared by the list factory in ListViewService, which
     * broadcasts code 1001.
     */
    private boolean pendingRefresh = false;
    /**
     * Volatile so that a write is visible to readers on other threads, such as the list factory.
     */
    private volatile int status = -1;
    private HomeRepository repository = HomeRepository.getInstance();

    private ScheduleDataManager() {
    }

    public boolean getPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean value) {
        this.pendingRefresh = value;
    }

    public int getStatus() {
        return this.status;
    }

    public static ScheduleDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void refresh() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            // Items are cleared before the status changes, so readers notified by updateStatus see
            // an empty list.
            items.clear();
            updateStatus(2003);
        } else {
            doLoad();
        }
    }


    private void doLoad() {

        // Skip loads requested less than a second after the previous one.
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();

        updateStatus(2001);

        AppLogger.log("Widget", getClass().getName() + "——doLoad()");
        AppLogger.flush();
        if (!DensityUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            AppLogger.log("Widget", getClass().getName() + "——doLoad()——网络不可用");
            AppLogger.flush();
            // With no network the status still becomes 2002, and the current items are kept.
            updateStatus(2002);
            return;
        }

        HomeCardRequest request = buildRequest();

        repository.loadHomeCards(request, new HomeLoadCallback<HomeCardResult>() {
            @Override
            public void onSuccess(HomeCardResult data) {
                // If any part of the result is null, the items are kept and the status becomes
                // 2002.
                if (data != null && data.getVisitScheduleEntity() != null && data.getVisitScheduleEntity().getData() != null && data.getVisitScheduleEntity().getData().getList() != null) {
                    List<ScheduleWrapper> schedules = data.getVisitScheduleEntity().getData().getList();
                    // The list is replaced, not merged, so rows missing from the new result
                    // disappear.
                    items.clear();
                    items.addAll(schedules);
                    AppLogger.log("Widget", getClass().getName() + "——doLoad()——获取网络数据成功");
                    AppLogger.flush();
                    updateStatus(2002);
                } else {
                    updateStatus(2002);
                }
            }

            @Override
            public void onFailure() {

                AppLogger.log("Widget", getClass().getName() + "——doLoad()——获取网络数据失败");
                AppLogger.flush();
                updateStatus(2002);
            }
        });
    }


    private void updateStatus(int status) {
        this.status = status;

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(SOSApplication.getAppContext());
                ComponentName widgetName = new ComponentName(SOSApplication.getAppContext(), SchedulesWidgetProvider.class);
                int[] widgetIds = widgetManager.getAppWidgetIds(widgetName);
                // Notifying lv_list makes the platform call onDataSetChanged on each widget's list
                // factory.
                widgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.lv_list);
            }
        });
    }


    private HomeCardRequest buildRequest() {
        HomeCardRequest request = new HomeCardRequest();

        List<HomeCardRequest.RequestItem> cards = new ArrayList<>();
        HomeCardRequest.RequestItem card;
        card = new HomeCardRequest.RequestItem("F_Card_TodaySchedule", 1, 5);
        String cancelStr = "1";
        String completeStr = "1";
        // If isCancelWorkShown throws, both flags stay "1"; if only isCompleteWorkShown throws,
        // the cancel flag keeps its computed value and the complete flag stays "1".
        try {
            cancelStr = HomeListModel.isCancelWorkShown() ? "1" : "0";
            completeStr = HomeListModel.isCompleteWorkShown() ? "1" : "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        card.setCancelWorkShown(cancelStr);
        card.setCompleteWorkShown(completeStr);
        cards.add(card);
        request.setItems(cards);
        return request;
    }

    public List<ScheduleWrapper> getItems() {
        // Returns the live list, so callers see the later clear and addAll calls made by a load.
        return items;
    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and JVM
     * class initialisation runs that creation once.
     */
    private static class SingletonHolder {
        private static ScheduleDataManager INSTANCE = new ScheduleDataManager();
    }
}
