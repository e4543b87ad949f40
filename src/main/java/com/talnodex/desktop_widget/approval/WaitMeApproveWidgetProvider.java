/*
 * Builds and updates the home-screen approval widget. onUpdate lays out the whole widget: the
 * title, taps on the logo and title that open ApproveActivity, a refresh button that broadcasts
 * the CHANGE action back to this provider with initent_data 1002, the list bound to
 * ListViewService with tv_empty as its empty view, and a click template for rows. onReceive lets
 * the base class dispatch the standard broadcasts. It then turns periodic updates and
 * refresh-button taps into DesktopWidgetManager.refreshWidgets calls, and turns other CHANGE codes
 * into partial updates of the status text or title.
 */
package com.talnodex.desktop_widget.approval;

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
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.IdGenerator;

public class WaitMeApproveWidgetProvider extends AppWidgetProvider {
    private final String tag = this.getClass().getSimpleName();
    private RemoteViews remoteViews;
    private ComponentName componentName;
    private String statusText;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A fresh RemoteViews is built, so the full updateAppWidget below replaces every earlier
        // setting of the layout.
        remoteViews = new RemoteViews(context.getPackageName(),  R.layout.widget_list_style);
        String title = StringResolver.resolve(R.string.hongquantong) + "-" + StringResolver.resolve(R.string.dengdaiwoshenpi);
        remoteViews.setTextViewText(R.id.tv_title, title);
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.iv_logo, context, ApproveActivity.class, null);
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_title, context, ApproveActivity.class, null);
        //设置刷新的Intent
        Bundle data = new Bundle();
        data.putInt("initent_data", 1002);
        Intent intent = new Intent();
        intent.setClass(context, WaitMeApproveWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
        intent.putExtras(data);
        // The request code from IdGenerator.nextId() is part of the PendingIntent's identity;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, IdGenerator.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, pendingIntent);
        //启动RemoteViewsService
        Intent startItemIntent = new Intent(context, ListViewService.class);
        // ListViewService supplies the rows of lv_list, and tv_empty is shown while the list has
        // none.
        remoteViews.setRemoteAdapter( R.id.lv_list, startItemIntent);
        remoteViews.setEmptyView( R.id.lv_list,  R.id.tv_empty);

        // Logged out, the empty text is the login prompt and tapping it opens SplashActivity;
        // logged in, setClickIntent is given no activity class.
        if (SessionManager.getInstance().isLoggedIn()) {
            statusText = StringResolver.resolve(R.string.zanwushenpi);
            DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
        } else {
            statusText = StringResolver.resolve(R.string.qingdengluchakanshenpi);
            DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
        }
        remoteViews.setTextViewText( R.id.tv_empty, statusText);

        Intent targetIntent = new Intent();
        targetIntent.setClass(context, WidgetShadowActivity.class);
        targetIntent.putExtra("param_real_target_class", ApprovesDetailActivity.class.getName());
        // Rows share this template: each row's fill-in intent is merged into it, and
        // WidgetShadowActivity receives the class name of ApprovesDetailActivity under
        // param_real_target_class.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdGenerator.nextId(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate( R.id.lv_list, clickPendingIntentTemplate);

        componentName = new ComponentName(context, WaitMeApproveWidgetProvider.class);
        // Updating by ComponentName applies these views to every instance of this provider, not
        // only to the ids passed in.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class calls onUpdate for ACTION_APPWIDGET_UPDATE when widget ids are included,
        // so the layout is rebuilt before the data refresh below is requested.
        super.onReceive(context, intent);
        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            AppLogger.log(tag, "审批30min刷新");
            AppLogger.flush();
            DesktopWidgetManager.refreshWidgets(WidgetType.APPROVAL);
        }
        if (TextUtils.equals("com.talnodex.desktop_widget.approval.CHANGE", intent.getAction())) {
            Bundle data = intent.getExtras();
            // This local tag holds the code from initent_data and hides the tag field, so the
            // logging below uses this.tag.
            int tag = data.getInt("initent_data");
            data.getString("initent_btn_type");
            // Only the views set below are sent, through partiallyUpdateAppWidget, so the list
            // binding and click intents from onUpdate stay in place.
            remoteViews = new RemoteViews(context.getPackageName(),  R.layout.widget_list_style);
            // 1002 is the code the refresh button carries from onUpdate; it reloads data and
            // changes no views here.
            if (tag == 1002) {
                AppLogger.log(this.tag, "审批手动刷新");
                DesktopWidgetManager.refreshWidgets(WidgetType.APPROVAL);
            } else {
                // -1 shows the idle empty text, making the same login-based choice as onUpdate.
                if(tag == -1) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        statusText = StringResolver.resolve(R.string.zanwushenpi);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        statusText = StringResolver.resolve(R.string.qingdengluchakanshenpi);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText( R.id.tv_empty, statusText);
                }
                // 2001 shows the R.string.zhengzaijiazai text while logged in; logged out, it
                // still shows the login prompt.
                if (tag == 2001) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        statusText = StringResolver.resolve(R.string.zhengzaijiazai);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                    } else {
                        statusText = StringResolver.resolve(R.string.qingdengluchakanshenpi);
                        DesktopWidgetManager.setClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    remoteViews.setTextViewText( R.id.tv_empty, statusText);
                }

                // 1001 only resets the title.
                if (tag == 1001) {
                    String title = StringResolver.resolve(R.string.hongquantong) + "-" + StringResolver.resolve(R.string.dengdaiwoshenpi);
                    remoteViews.setTextViewText( R.id.tv_title, title);
                }

                componentName = new ComponentName(context, WaitMeApproveWidgetProvider.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // Codes other than -1, 2001 and 1001 arrive here with no views set, so this
                // partial update changes nothing visible.
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
            }
        }
    }
}
