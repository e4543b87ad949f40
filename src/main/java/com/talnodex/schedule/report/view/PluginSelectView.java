package com.talnodex.schedule.report.view;

import com.talnodex.ent_plugin.data.entity.PluginSummary;

import java.util.List;

/**
 * 功能描述： 插件 Tab View
 **/
public interface PluginSelectView extends ReportView {

    void showMessage(String message);

    /**
     * Adds plugin list display to the shared ReportView calls.
     */
    void showPlugins(List<PluginSummary> plugins, boolean loadMore);
}
