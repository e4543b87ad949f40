/*
 * Builds and updates the daily-record list widget. onUpdate lays out the whole widget: the title
 * and logo open the daily list, and the refresh button sends a CHANGE broadcast back to this
 * provider. It also binds the list to ListViewService, with an empty view and a row-click template
 * routed through WidgetShadowActivity. onReceive handles the system update broadcast and CHANGE
 * broadcasts. EVENT_HANDLE triggers a data refresh, while the state codes sent by the list factory
 * rewrite the empty-view text or the title through a partial update.
 */
package com.talnodex.desktop_widget.daily_record;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.talnodex.StringResolver;
import com.talnodex.data.SessionManager;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.desktop_widget.WidgetShadowActivity;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.splash.SplashActivity;
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.userdefined.daily.DailyDetailActivity;
import com.talnodex.util.IdGenerator;

public class DailyRecordWidgetProvider extends AppWidgetProvider {

    private final String tag = getClass().getSimpleName();

    /**
     * Each callback reassigns these before using them, so no value carries over from one call to
     * the next.
     */
    private RemoteViews remoteViews;
    private ComponentName componentName;
    private String statusText;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);

        // 点击标题和图标 打开日志页
        String title = StringResolver.resolve(R.string.hongquantong) + "-" + StringResolver.resolve(R.string.rizhi);
        remoteViews.setTextViewText(R.id.tv_title, title);
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.iv_logo, context, DailyActivity.class, null);
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_title, context, DailyActivity.class, null);

        // 手动刷新
        Bundle bundle = new Bundle();
        bundle.putInt(ListViewService.INITENT_DATA, DailyRecordManager.EVENT_HANDLE);

        Intent intent = new Intent();
        // The explicit class makes the broadcast reach this provider, and the action string must
        // match the one checked in onReceive.
        intent.setClass(context, DailyRecordWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
        intent.putExtras(bundle);
        // PendingIntents with different request codes are kept apart by the system.
        // FLAG_UPDATE_CURRENT replaces the extras when one does match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, IdGenerator.next(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, pendingIntent);

        // 设置listview
        Intent intentListView = new Intent(context, ListViewService.class);
        // Rows come from the factory that ListViewService returns for this intent.
        remoteViews.setRemoteAdapter(R.id.lv_list, intentListView);
        // 设置空视图
        remoteViews.setEmptyView(R.id.lv_list, R.id.tv_empty);
        // 设置空视图文字
        if (SessionManager.getInstance().isLoggedIn()) {
            statusText = StringResolver.resolve(R.string.zanwurizhi);
            DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
        } else {
            statusText = StringResolver.resolve(R.string.qingdengluchakanrizhi);
            DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
        }
        remoteViews.setTextViewText(R.id.tv_empty, statusText);

        // 列表项点击模板，经由WidgetShadowActivity打开日志详情
        Intent intentDetail = new Intent();
        // This is the template that each row's fill-in intent from ListViewService.getViewAt
        // completes. The real target screen is passed by class name for WidgetShadowActivity.
        intentDetail.setClass(context, WidgetShadowActivity.class);
        intentDetail.putExtra("param_real_target_class", DailyDetailActivity.class.getName());
        PendingIntent emptyPendingIntent = PendingIntent.getActivity(context, IdGenerator.next(), intentDetail, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.lv_list, emptyPendingIntent);

        componentName = new ComponentName(context, DailyRecordWidgetProvider.class);
        // Updating by component name replaces the full views of every instance of this provider.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget actions, so ACTION_APPWIDGET_UPDATE still
        // reaches onUpdate before the extra refresh below.
        super.onReceive(context, intent);
        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            AppLogger.log(tag,"日志30min刷新");
            AppLogger.flush();
            DesktopWidgetManager.refreshWidgets(WidgetType.DAILY_RECORD);
        }
        if (TextUtils.equals("com.talnodex.desktop_widget.daily_record.CHANGE", intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // A missing key makes getInt return 0, which matches no code, so only an empty partial
            // update is sent.
            int data = bundle.getInt(ListViewService.INITENT_DATA);
            // 重新创建RemoteViews
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
            // EVENT_HANDLE comes from the refresh button. It only starts a data refresh and sends
            // no view update.
            if(data == DailyRecordManager.EVENT_HANDLE){
                // 刷新日志数据
                AppLogger.log(tag,"日志手动刷新");
                DesktopWidgetManager.refreshWidgets(WidgetType.DAILY_RECORD);
            }else {
                // The list factory sends STATE_IDLE when it has no rows and no load is running. It
                // gets the same text as in onUpdate.
                if (data == DailyRecordManager.STATE_IDLE) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        statusText = StringResolver.resolve(R.string.zanwurizhi);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        statusText = StringResolver.resolve(R.string.qingdengluchakanrizhi);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText(R.id.tv_empty, statusText);
                }
                // STATE_LOADING shows the loading text only to a logged-in user. Otherwise the
                // log-in prompt stays.
                if (data == DailyRecordManager.STATE_LOADING) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        statusText = StringResolver.resolve(R.string.zhengzaijiazai);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        statusText = StringResolver.resolve(R.string.qingdengluchakanrizhi);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText(R.id.tv_empty, statusText);
                }
                // EVENT_NOTIFY_DATA_CHANGE resets only the title.
                if (data == DailyRecordManager.EVENT_NOTIFY_DATA_CHANGE) {
                    // 更新标题
                    String title = StringResolver.resolve(R.string.hongquantong) + "-" + StringResolver.resolve(R.string.rizhi);
                    remoteViews.setTextViewText(R.id.tv_title, title);
                }
                componentName = new ComponentName(context, DailyRecordWidgetProvider.class);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // partiallyUpdateAppWidget merges these actions into the existing views instead of
                // replacing them.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        }
    }
}
