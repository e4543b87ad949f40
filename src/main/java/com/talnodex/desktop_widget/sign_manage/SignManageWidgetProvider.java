/*
 * Draws and updates the attendance desktop widget. onUpdate builds the full list layout and pushes
 * it to every instance of this provider: title, refresh button, a list adapter bound to
 * ListViewService, the empty view and the click template for rows. onReceive handles the system
 * update broadcast and the CHANGE broadcast. The CHANGE code in INITENT_DATA comes from the
 * refresh button (1002) or from ListViewService's factory (-1, 2001, 2004 or 1001). The factory
 * codes only rewrite the empty-view text or the title through a partial update, leaving the
 * adapter and click intents from onUpdate in place.
 */
package com.talnodex.desktop_widget.sign_manage;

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
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.R;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.IdGenerator;

public class SignManageWidgetProvider extends AppWidgetProvider {
    private final String tag = getClass().getSimpleName();
    /**
     * These fields are reassigned before every use, so nothing in them carries over between calls.
     */
    private RemoteViews remoteViews;
    private ComponentName componentName;
    private String emptyText;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);

        String  title = StringResolver.getString(R.string.hongquantong) + "-" + StringResolver.getString(R.string.kaoqin);
        remoteViews.setTextViewText(R.id.tv_title, title);
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.iv_logo, context, NAttendanceManageActivity.class, null);
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_title, context, NAttendanceManageActivity.class, null);

        Bundle bundle = new Bundle();
        // The refresh button posts CHANGE with code 1002 back to this provider, and onReceive
        // turns that code into a widget refresh.
        bundle.putInt(ListViewService.INITENT_DATA, 1002);
        Intent intent = new Intent();
        intent.setClass(context, SignManageWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
        intent.putExtras(bundle);
        PendingIntent pi = PendingIntent.getBroadcast(context, IdGenerator.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, pi);

        Intent serviceIntent = new Intent(context, ListViewService.class);
        remoteViews.setRemoteAdapter(R.id.lv_list, serviceIntent);
        // tv_empty shows while the list adapter reports no rows; its text and click target depend
        // on the login state.
        remoteViews.setEmptyView(R.id.lv_list, R.id.tv_empty);
        if (SessionManager.getInstance().isLoggedIn()) {
            emptyText = StringResolver.getString(R.string.wukaoqinyaoqiu);
            DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
        } else {
            emptyText = StringResolver.getString(R.string.qingdengluchakankaoqinyaoqiu);
            DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
        }
        remoteViews.setTextViewText(R.id.tv_empty, emptyText);


        // Template for row clicks: each row's fill-in intent adds tab_position and
        // PARAM_FLAG_FROM, and the launch goes through WidgetShadowActivity with
        // NAttendanceManageActivity named as the real target.
        Intent templatePendingIntent = new Intent(Intent.ACTION_VIEW);
        templatePendingIntent.setClass(context, WidgetShadowActivity.class);
        templatePendingIntent.putExtra("param_real_target_class", NAttendanceManageActivity.class.getName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, IdGenerator.nextId(), templatePendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.lv_list, pendingIntent);


        // Updating by ComponentName covers every instance of this provider, not only the ids
        // passed in appWidgetIds.
        componentName = new ComponentName(context, SignManageWidgetProvider.class);
        appWidgetManager.updateAppWidget(componentName, remoteViews);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the system update to onUpdate first, so the update case below
        // rebuilds the layout and then refreshes the widget.
        super.onReceive(context, intent);
        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            AppLogger.debug(tag, "考勤30min刷新");
            AppLogger.flush();
            DesktopWidgetManager.refreshWidgets(WidgetType.SIGN_MANAGE);
        }
        if (TextUtils.equals("com.talnodex.desktop_widget.sign_manage.CHANGE", intent.getAction())) {
            // Requires extras; ListViewService and the refresh button both attach the bundle. A
            // missing key reads as 0, which matches no branch and sends an empty partial update.
            int code = intent.getExtras().getInt(ListViewService.INITENT_DATA);

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
            if (code == 1002) {
                AppLogger.debug(tag, "考勤手动刷新");
                DesktopWidgetManager.refreshWidgets(WidgetType.SIGN_MANAGE);
            } else {
                // When the user is logged out, codes -1, 2001 and 2004 all show the same login
                // prompt, linked to SplashActivity.
                if (code == -1) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        emptyText = StringResolver.getString(R.string.wukaoqinyaoqiu);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        emptyText = StringResolver.getString(R.string.qingdengluchakankaoqinyaoqiu);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText(R.id.tv_empty, emptyText);
                }

                if (code == 2001) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        emptyText = StringResolver.getString(R.string.zhengzaijiazai);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        emptyText = StringResolver.getString(R.string.qingdengluchakankaoqinyaoqiu);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText(R.id.tv_empty, emptyText);
                }

                if (code == 2004) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        emptyText = StringResolver.getString(R.string.qingshuaxinchakanjinrikaoqinyaoqiu);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        emptyText = StringResolver.getString(R.string.qingdengluchakankaoqinyaoqiu);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText(R.id.tv_empty, emptyText);
                }

                // Code 1001, sent after a date change, rewrites only the title.
                if (code == 1001)
                {
                    String  title = StringResolver.getString(R.string.hongquantong) + "-" + StringResolver.getString(R.string.kaoqin);
                    remoteViews.setTextViewText(R.id.tv_title, title);
                }



                componentName = new ComponentName(context, SignManageWidgetProvider.class);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                // partiallyUpdateAppWidget applies only the actions recorded on this fresh
                // RemoteViews, so the adapter and intents set in onUpdate survive.
                widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        }


    }
}
