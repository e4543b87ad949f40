/*
 * Renders a shortcut widget that opens ScheduleQuickOperationActivity. onUpdate walks every id the
 * platform passes and calls bindWidget for each one. bindWidget fills the shortcut layout with the
 * new_visit_widget icon and the xinjianricheng label, makes the root area the click target and
 * pushes the views to that single id. The enable and disable hooks do nothing.
 */
package com.talnodex.desktop_widget.schedule;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.StringResolver;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.mgm.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;

public class NewVisitWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            bindWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Static and stateless, so each id receives an identical, freshly built RemoteViews.
     */
    static void bindWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);

        int iconRes = R.drawable.new_visit_widget;
        views.setImageViewResource(R.id.icon, iconRes);

        String lable = StringResolver.getString(R.string.xinjianricheng);
        views.setTextViewText(R.id.tv_lable, lable);

        DesktopWidgetManager.setClickIntent(views,R.id.rl_root,context,ScheduleQuickOperationActivity.class,null);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
