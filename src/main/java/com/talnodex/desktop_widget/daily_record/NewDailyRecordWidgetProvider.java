package com.talnodex.desktop_widget.daily_record;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.StringResolver;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.mgm.AppResources.DrawableRes2;
import com.talnodex.mgm.AppResources.IdRes2;
import com.talnodex.mgm.AppResources.LayoutRes2;
import com.talnodex.mgm.AppResources.StringRes2;
import com.talnodex.plugin.template.SelectTemplateActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Shortcut widget. A tap opens SelectTemplateActivity with templateType "log".
 */
public class NewDailyRecordWidgetProvider extends AppWidgetProvider {

    /**
     * Unlike DailyRecordWidgetProvider, this updates each instance by its own id.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes2.common_widget_shortcuts);
        views.setImageViewResource(IdRes2.icon, DrawableRes2.new_daily_record_widget);
        String lotsaName = StringResolver.resolve(StringRes2.faqirizhi);
        views.setTextViewText(IdRes2.tv_lable, lotsaName);
        Map<String, String> extras = new HashMap<>();//打开日志模板选择页
        extras.put("templateType","log");
        DesktopWidgetManager.setClickIntent(views, IdRes2.rl_root, context, SelectTemplateActivity.class, extras);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array leaves every instance untouched.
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
