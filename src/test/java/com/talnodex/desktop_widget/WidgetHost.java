package com.talnodex.desktop_widget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.talnodex.mgm.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen as the app's widgets' host (a test's {@code @Config(shadows = WidgetHost.class)}): a widget added
 * shows the views its provider's onUpdate hands over by the provider's name, its list binds the service named
 * there, and the host asks the list's rows again when the app reports its data changed.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    /** A partial update changes only what the views set on the widget as it shows. */
    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int id : appWidgetIds) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    /** Adds a list widget of the provider; its list binds its service, whose factory is created. */
    public static ListView addList(Class<? extends AppWidgetProvider> provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // the views applied within the host's frame, where a list may bind its service
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadowOf(manager).createWidget(provider, R.layout.widget_list_style);
        ListView list = shadowOf(manager).getViewFor(id).findViewById(R.id.lv_list);
        list.getAdapter().getCount();
        return list;
    }

    /** What the host does on notifyAppWidgetViewDataChanged: the factory's onDataSetChanged, then the rows anew. */
    public static void dataChanged(ListView list) {
        BaseAdapter rows = ReflectionHelpers.getField(Shadow.extract(list.getAdapter()), "adapter");
        RemoteViewsService.RemoteViewsFactory factory = ReflectionHelpers.getField(rows, "val$remoteViewsFactory");
        factory.onDataSetChanged();
        rows.notifyDataSetChanged();
    }

    public static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
