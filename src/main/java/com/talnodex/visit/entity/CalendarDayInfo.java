/*
 * Contract for a calendar day cell. It extends TimedCount with day fields, selection, and today
 * and other-month flags, and CalendarDay implements it.
 */
package com.talnodex.visit.entity;

public interface CalendarDayInfo extends TimedCount {
    long getTimestamp();

    int getDayOfWeek();
    int getDayOfMonth();
    String getDayOfMonthText();

    boolean isSelected();
    void setSelected(boolean selected);

    boolean isToday();

    boolean isOtherMonth();
    boolean hasEvents();
    @Override
    void setCount(int count);
}
