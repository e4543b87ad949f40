package com.talnodex.desktop_widget.approval;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.StringResolver;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.mgm.AppResources;
import com.talnodex.plugin.template.SelectTemplateActivity;

import java.util.HashMap;
import java.util.Map;

public class NewApprovalWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), AppResources.LayoutRes2.common_widget_shortcuts);

        remoteViews.setImageViewResource(AppResources.IdRes2.icon, AppResources.DrawableRes2.new_approval_widget);
        remoteViews.setTextViewText(AppResources.IdRes2.tv_lable, StringResolver.getString(AppResources.StringRes2.faqishenpi));

        Map<String, String> params = new HashMap<>();
        params.put("templateType", "examine");
        DesktopWidgetManager.setClickIntent(remoteViews, AppResources.IdRes2.rl_root, context, SelectTemplateActivity.class, params);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
