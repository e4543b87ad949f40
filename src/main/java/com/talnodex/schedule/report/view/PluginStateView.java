package com.talnodex.schedule.report.view;

/**
 * The report-type screen as its state presenter sees it: told to wait while the enterprise's
 * report settings load, then which tabs to show (the assigned template, all schedule templates,
 * the plug-in market).
 */
public interface PluginStateView {

    void showProgress();

    void setupTabs(boolean showTemplate, boolean showSchedule, boolean showMarket);
}
