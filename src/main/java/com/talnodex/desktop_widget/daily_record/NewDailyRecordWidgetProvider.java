/*
 * Shows a shortcut widget with an icon and a label that opens the template selection screen with
 * templateType set to "log". onUpdate redraws each given widget id in turn, and the enable and
 * disable hooks do nothing.
 */
package com.talnodex.desktop_widget.daily_record;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.StringResolver;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.SelectTemplateActivity;

import java.util.HashMap;
import java.util.Map;

public class NewDailyRecordWidgetProvider extends AppWidgetProvider {

    /**
     * Builds a fresh RemoteViews for one widget id and replaces that widget's whole view with it.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);
        views.setImageViewResource(R.id.icon, R.drawable.new_daily_record_widget);
        String lotsaName = StringResolver.resolve(R.string.faqirizhi);
        views.setTextViewText(R.id.tv_lable, lotsaName);
        Map<String, String> extras = new HashMap<>();//打开日志模板选择页
        // The selection screen receives this extra to filter by template type.
        extras.put("templateType","log");
        DesktopWidgetManager.setClickIntent(views, R.id.rl_root, context, SelectTemplateActivity.class, extras);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
