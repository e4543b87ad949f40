package com.talnodex.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.storage.PlugRecordHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens plugin pages and web pages in the app's web screen (PluginActivity), and keeps track of
 * the installed plugins from their records: which exist, which were opened before and how often.
 */
public class PluginLauncher {

    static final String WEB_SCREEN = "com.talnodex.plugin.PluginActivity";
    private static final String OPEN_COUNTS = "plugin_open_counts";

    private static PluginLauncher instance;

    private final Context context;

    PluginLauncher(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PluginLauncher getInstance() {
        if (instance == null) {
            instance = new PluginLauncher(SOSApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Opens the web page in the web screen. Outside an activity the screen starts a new task.
     */
    public static void launch(Context context, String url) {
        context.startActivity(buildUrlIntent(context, url, null));
    }

    /**
     * Opens the web page in the web screen under the given title.
     */
    public static void launch(String title, String url, Context context) {
        context.startActivity(buildUrlIntent(context, url, title));
    }

    /**
     * Opens the installed plugin with the id; the web screen says so if there is no such plugin.
     */
    public static void launch(Context context, int pluginId) {
        Intent intent = webScreenIntent(context);
        intent.putExtra("mode", "plugin");
        intent.putExtra("pluginId", pluginId);
        context.startActivity(intent);
    }

    public static void launchPlugin(Context context, String url) {
        launch(context, url);
    }

    public static void open(Context context, String url) {
        launch(context, url);
    }

    public static void start(Context context, String url) {
        launch(context, url);
    }

    /**
     * The intent that shows the URL in the web screen; the title is left out when empty.
     */
    static Intent buildUrlIntent(Context context, String url, String title) {
        Intent intent = webScreenIntent(context);
        intent.putExtra("mode", "url");
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("param_title", title);
            intent.putExtra("is_show_title", true);
        }
        return intent;
    }

    private static Intent webScreenIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, WEB_SCREEN);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens a page that a message sent, from outside any screen.
     */
    public void launchPlugin(String url) {
        launch(context, url);
    }

    public void launchPluginFromUrl(String url) {
        launchPlugin(url);
    }

    /**
     * The installed plugin with the id, or null.
     */
    public PlugInfo getPlugin(int pluginId) {
        for (PlugInfo plugInfo : new PlugRecordHandler(context).getPlugs()) {
            if (plugInfo.getAppId() == pluginId) {
                return plugInfo;
            }
        }
        return null;
    }

    /**
     * The installed plugins of the app type, in record order.
     */
    public List<PlugInfo> getPlugins(int appType) {
        List<PlugInfo> plugins = new ArrayList<>();
        for (PlugInfo plugInfo : new PlugRecordHandler(context).getPlugs()) {
            if (plugInfo.getAppType() == appType) {
                plugins.add(plugInfo);
            }
        }
        return plugins;
    }

    /**
     * Records that the user has seen the plugin, so it is no longer shown as new.
     */
    public void markOpened(int pluginId) {
        PlugInfo plugInfo = getPlugin(pluginId);
        if (plugInfo != null) {
            plugInfo.setHasSeen(true);
            new PlugRecordHandler(context).savePlug(plugInfo);
        }
    }

    /**
     * Counts one more opening of the plugin.
     */
    public void recordOpen(int pluginId) {
        SharedPreferences counts = context.getSharedPreferences(OPEN_COUNTS, Context.MODE_PRIVATE);
        String key = String.valueOf(pluginId);
        counts.edit().putInt(key, counts.getInt(key, 0) + 1).apply();
    }
}
