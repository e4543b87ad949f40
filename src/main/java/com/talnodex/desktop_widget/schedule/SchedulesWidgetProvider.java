/*
 * Draws and updates the schedule list widget. onUpdate builds the full layout: the title, click
 * targets, a refresh button that broadcasts CHANGE with code 1002 back to this class, and the
 * ListViewService adapter with its empty view. It also sets a row click template that opens
 * WidgetShadowActivity with VisitDetailActivityNew as the real target. onReceive handles the
 * periodic update action and CHANGE: code 1002 calls refreshWidgets, while -1, 2001 and 1001 patch
 * the empty text or the title through a partial update.
 */
package com.talnodex.desktop_widget.schedule;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talnodex.StringResolver;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.SessionManager;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.desktop_widget.WidgetShadowActivity;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.IdGenerator;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import java.util.HashMap;
import java.util.Map;

public class SchedulesWidgetProvider extends AppWidgetProvider {

    private final String logTag = getClass().getSimpleName();

    /**
     * Each use reassigns these fields before reading them, so nothing carries over from an earlier
     * callback.
     */
    private RemoteViews views;
    private ComponentName widgetName;
    private String emptyText;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        views = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);

        String title = StringResolver.getString(R.string.hongquantong)+"-"+StringResolver.getString(R.string.jinridaibanricheng);
        views.setTextViewText(R.id.tv_title,title);

        Map<String,String> params = new HashMap<>();
        params.put("fragmentTag","VisitFragment");
        DesktopWidgetManager.setClickIntent(views,R.id.iv_logo,context, MainFragmentActivity.class,params);
        DesktopWidgetManager.setClickIntent(views,R.id.tv_title,context, MainFragmentActivity.class,params);

        DisplayUtil2.setVisibility(views, R.id.iv_add, View.VISIBLE);
        DesktopWidgetManager.setClickIntent(views, R.id.iv_add, context, ScheduleQuickOperationActivity.class, null);

        Bundle bundle = new Bundle();
        // 1002 marks a tap on the refresh button; onReceive sends it to refreshWidgets instead of
        // a partial update.
        bundle.putInt(ListViewService.INITENT_DATA, 1002);
        Intent intent = new Intent();
        intent.setClass(context, SchedulesWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
        intent.putExtras(bundle);
        PendingIntent pending = PendingIntent.getBroadcast(context, IdGenerator.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.iv_refresh, pending);

        Intent serviceIntent = new Intent(context, ListViewService.class);
        views.setRemoteAdapter(R.id.lv_list, serviceIntent);
        // The platform shows tv_empty in place of lv_list whenever the adapter reports zero rows.
        views.setEmptyView(R.id.lv_list, R.id.tv_empty);

        // A logged-in user sees zanwurichengjihua with a null target class; a logged-out user sees
        // qingdengluchakanrichengyaoqiu, and a tap opens SplashActivity.
        if(SessionManager.getInstance().isLoggedIn()){
            emptyText = StringResolver.getString(R.string.zanwurichengjihua);
            DesktopWidgetManager.setClickIntent(views,R.id.tv_empty, context, null,null);
        }else{
            emptyText = StringResolver.getString(R.string.qingdengluchakanrichengyaoqiu);
            DesktopWidgetManager.setClickIntent(views,R.id.tv_empty, context, SplashActivity.class,null);
        }
        views.setTextViewText(R.id.tv_empty, emptyText);

        Intent toastIntent = new Intent();
        toastIntent.setClass(context,WidgetShadowActivity.class);
        toastIntent.putExtra("param_real_target_class", VisitDetailActivityNew.class.getName());

        PendingIntent openActivityPendingIntent = PendingIntent.getActivity(context, IdGenerator.nextId(), toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each row's fill-in intent from ListViewService is merged into this template, so a tap
        // carries the schedule JSON to WidgetShadowActivity.
        views.setPendingIntentTemplate(R.id.lv_list,openActivityPendingIntent);

        widgetName = new ComponentName(context, SchedulesWidgetProvider.class);
        // Updating by ComponentName applies these views to every instance of this provider, not
        // only to the ids passed in.
        appWidgetManager.updateAppWidget(widgetName, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            AppLogger.log(logTag,"日程30min刷新");
            AppLogger.flush();
            // super.onReceive has already routed this broadcast to onUpdate, so both the rebuild
            // and this refresh run for it.
            DesktopWidgetManager.refreshWidgets(WidgetType.SCHEDULE);
        }


        if (TextUtils.equals("com.talnodex.desktop_widget.schedule.CHANGE", intent.getAction())) {
            // A CHANGE intent must carry extras, because bundle is used without a null check; a
            // missing INITENT_DATA key reads as 0 and matches no branch.
            Bundle bundle = intent.getExtras();
            int dataInt = bundle.getInt(ListViewService.INITENT_DATA);
            String btnType = bundle.getString(ListViewService.INITENT_BTN_TYPE);

            // Starts empty, so the partial update below changes only what each branch sets.
            views = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
            if (dataInt == 1002){
                //widget主动刷新
                AppLogger.log(logTag,"日程手动刷新");
                DesktopWidgetManager.refreshWidgets(WidgetType.SCHEDULE);
            }else{
                // ListViewService sends -1 when its list is empty and the manager's status is not
                // 2001.
                if (dataInt == -1) {
                    if(com.talnodex.data.SessionManager.getInstance().isLoggedIn()){
                        emptyText = StringResolver.getString(R.string.zanwurichengjihua);
                        DesktopWidgetManager.setClickIntent(views, R.id.tv_empty, context, null, null);
                    }else{
                        emptyText = StringResolver.getString(R.string.qingdengluchakanrichengyaoqiu);
                        DesktopWidgetManager.setClickIntent(views, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    Log.e(logTag,"emptyDesc: "+emptyText);
                    views.setTextViewText(R.id.tv_empty, emptyText);
                }

                // 2001 arrives while the manager is at the status that doLoad sets before
                // fetching, so a logged-in user sees zhengzaijiazai instead of the no-schedule
                // text.
                if (dataInt == 2001) {
                    if(com.talnodex.data.SessionManager.getInstance().isLoggedIn()){
                        emptyText = StringResolver.getString(R.string.zhengzaijiazai);
                        DesktopWidgetManager.setClickIntent(views,R.id.tv_empty, context, null,null);
                    }else{
                        emptyText = StringResolver.getString(R.string.qingdengluchakanrichengyaoqiu);
                        DesktopWidgetManager.setClickIntent(views,R.id.tv_empty, context, SplashActivity.class,null);
                    }
                    views.setTextViewText(R.id.tv_empty, emptyText);
                }

                // 1001 follows a pending refresh and only resets the title.
                if (dataInt == 1001) {
                    String title = StringResolver.getString(R.string.hongquantong)+"-"+StringResolver.getString(R.string.jinridaibanricheng);
                    views.setTextViewText(R.id.tv_title,title);
                }
                widgetName = new ComponentName(context, SchedulesWidgetProvider.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // The partial update merges into the existing views, so the adapter, the empty
                // view and the click intents from onUpdate remain; a code that matches no branch
                // sends an update with no changes.
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(widgetName), views);
            }
        }

    }
}
