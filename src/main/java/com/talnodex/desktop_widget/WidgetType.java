package com.talnodex.desktop_widget;

/**
 * The kinds of home screen widget that DesktopWidgetManager refreshes; ALL stands for every kind.
 */
public enum WidgetType {
    ALL,
    DAILY_RECORD,
    SCHEDULE,
    APPROVAL,
    SIGN_MANAGE
}
