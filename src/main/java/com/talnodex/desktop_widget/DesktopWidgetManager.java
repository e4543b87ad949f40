/*
 * Coordinates the home-screen widgets. refreshWidgets routes a WidgetType to the matching
 * singleton data manager for daily record, schedule, approval or sign manage; when logged out or
 * given null, it only tells the list views of all four providers that their data changed.
 * refreshAllWidgets first sets every manager's loading or pending flag and then refreshes all
 * types, and onSmartMessage maps an incoming message type to a single widget refresh.
 * setClickIntent wires widget taps to WidgetShadowActivity, which forwards to the real target
 * class carried as an extra.
 */
package com.talnodex.desktop_widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.SessionManager;
import com.talnodex.desktop_widget.approval.ApproveWidgetManager;
import com.talnodex.desktop_widget.approval.WaitMeApproveWidgetProvider;
import com.talnodex.desktop_widget.daily_record.DailyRecordManager;
import com.talnodex.desktop_widget.daily_record.DailyRecordWidgetProvider;
import com.talnodex.desktop_widget.schedule.ScheduleDataManager;
import com.talnodex.desktop_widget.schedule.SchedulesWidgetProvider;
import com.talnodex.desktop_widget.sign_manage.SignManageState;
import com.talnodex.desktop_widget.sign_manage.SignManageWidgetProvider;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.IdGenerator;

import java.util.Map;

/**
 * 桌面小部件管理类
 */
public class DesktopWidgetManager {

    /**
     * Tells R.id.lv_list in every placed instance of each provider to reload from its
     * RemoteViewsFactory, which makes the host call that factory's onDataSetChanged. Nothing is
     * fetched here.
     */
    private static void notifyListViewsChanged() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SOSApplication.getAppContext());
        //日志
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(SOSApplication.getAppContext(), DailyRecordWidgetProvider.class)), R.id.lv_list);//如果要更新适配器里的数据
        //日程
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(SOSApplication.getAppContext(), SchedulesWidgetProvider.class)), R.id.lv_list);//如果要更新适配器里的数据
        //审批
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(SOSApplication.getAppContext(), WaitMeApproveWidgetProvider.class)), R.id.lv_list);//如果要更新适配器里的数据
        //外勤考勤
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(SOSApplication.getAppContext(), SignManageWidgetProvider.class)), R.id.lv_list);//如果要更新适配器里的数据
    }

    /**
     * 刷新桌面小部件
     *
     * @param type 指明要刷新的小部件类型。若尚未登录或为null, 则只通知所有列表小部件数据变化；若为WidgetType#ALL, 则所有类型的小部件都要刷新；否则利用相应小部件的数据管理器进行刷新。
     */
    public static void refreshWidgets(@Nullable WidgetType type) {
        // Both the logged-out case and the null case fall back to a plain notify so the lists
        // redraw; for example, ListViewService then builds no approval rows while logged out.
        if (!SessionManager.getInstance().isLoggedIn() || type == null) {
            notifyListViewsChanged();
        } else {
            // Each case delegates to one manager, and a WidgetType value not listed here does
            // nothing.
            switch (type) {
                case ALL:
                    refreshEveryType();
                    break;
                case DAILY_RECORD:
                    refreshDailyRecord();
                    break;
                case SCHEDULE:
                    refreshSchedule();
                    break;
                case APPROVAL:
                    refreshApproval();
                    break;
                case SIGN_MANAGE:
                    refreshSignManage();
                    break;
            }
        }
    }

    /**
     * Refreshes the four types in a fixed order, each through a different singleton.
     */
    private static void refreshEveryType(){
        refreshDailyRecord();
        refreshSchedule();
        refreshApproval();
        refreshSignManage();
    }

    private static void refreshDailyRecord(){
        DailyRecordManager.getInstance().reload();
    }

    private static void refreshSchedule(){
        ScheduleDataManager.getInstance().refresh();
    }

    private static void refreshApproval(){
        ApproveWidgetManager.getInstance().refresh();
    }

    private static void refreshSignManage(){
        SignManageState.getInstance().refresh();
    }

    /**
     * A null target clears the click handler. Otherwise the tap goes through WidgetShadowActivity,
     * with the real class name and the widget-origin flag as extras plus each params entry as a
     * string extra. PendingIntents that differ only in extras count as the same, so a request code
     * that differs per call, taken from IdGenerator.nextId(), keeps buttons with different params
     * from sharing one.
     */
    public static void setClickIntent(@NonNull RemoteViews remoteViews, @NonNull int clickViewResId, @NonNull Context context,
                                      @Nullable Class<?> targetClz, @Nullable Map<String, String> params) {
        if (targetClz == null) {
            remoteViews.setOnClickPendingIntent(clickViewResId, null);
        } else {
            Intent intent = new Intent(context, WidgetShadowActivity.class);
            intent.putExtra("param_real_target_class", targetClz.getName());
            intent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");

            // With empty params, only the two routing extras are sent.
            if (!CollectionUtils.isEmpty(params)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            remoteViews.setOnClickPendingIntent(clickViewResId,
                    PendingIntent.getActivity(context, IdGenerator.nextId(), intent, 0));
        }
    }

    public static void onSmartMessage(SmartMessage smartMessage) {
        // Type 13 refreshes only the approval widget and type 6 only the daily record widget;
        // every other type is ignored.
        if (13 == smartMessage.getType()) {
            refreshWidgets(WidgetType.APPROVAL);
        } else if (6 == smartMessage.getType()) {
            refreshWidgets(WidgetType.DAILY_RECORD);
        }
    }
    /**
     * The flags are set before the refresh so that a list factory reading them, such as the
     * approval factory in ListViewService, can clear the flag and broadcast 1001 on its next
     * onDataSetChanged.
     */
    public static void refreshAllWidgets(){
        ApproveWidgetManager.getInstance().setLoading(true);
        DailyRecordManager.getInstance().setLoading(true);
        ScheduleDataManager.getInstance().setPendingRefresh(true);
        SignManageState.getInstance().setLoading(true);
        DesktopWidgetManager.refreshWidgets(WidgetType.ALL);
    }
}
