/*
 * Home-screen shortcut that opens the template picker for starting an approval. Each onUpdate
 * redraws every instance with a fixed icon and label, and routes taps through
 * DesktopWidgetManager.setClickIntent to SelectTemplateActivity with templateType set to examine.
 * No per-instance state is kept, so all instances look and behave the same.
 */
package com.talnodex.desktop_widget.approval;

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

public class NewApprovalWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * A fresh RemoteViews is built each time, so updateAppWidget replaces the whole widget rather
     * than patching it.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);

        remoteViews.setImageViewResource(R.id.icon, R.drawable.new_approval_widget);
        remoteViews.setTextViewText(R.id.tv_lable, StringResolver.getString(R.string.faqishenpi));

        Map<String, String> params = new HashMap<>();
        // Travels as a string extra on the intent through WidgetShadowActivity to
        // SelectTemplateActivity.
        params.put("templateType", "examine");
        DesktopWidgetManager.setClickIntent(remoteViews, R.id.rl_root, context, SelectTemplateActivity.class, params);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
