/*
 * Holds one cell of a month calendar: a day timestamp, an event count, a selection flag and the
 * month the grid shows. getTime and getTimestamp both return dayTime. The day-of-week and
 * day-of-month values are recomputed from dayTime with a fresh default-zone Calendar on every
 * call.
 */
package com.talnodex.visit.entity;

import com.talnodex.util.DensityUtils;

import java.util.Calendar;

public class CalendarDay implements CalendarDayInfo {

    /**
     * calendarMonth is the grid's month, and isOtherMonth compares it with
     * DensityUtils.getMonthOf(dayTime), so it must use the same numbering that helper returns.
     */
    public CalendarDay(int calendarMonth){
        this.calendarMonth = calendarMonth;
    }

    private long dayTime;
    private int eventCount;
    private boolean isSelected;

    private int calendarMonth;

    @Override
    public long getTime() {
        return dayTime;
    }

    @Override
    public long getTimestamp() {
        return dayTime;
    }

    @Override
    public int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayTime);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public int getDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayTime);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getDayOfMonthText() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayTime);
        return "" + c.get(Calendar.DAY_OF_MONTH);
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public int getCount() {
        return eventCount;
    }

    @Override
    public void setCount(int count) {
        eventCount = count;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isToday() {
        // This is exact equality, so dayTime must be the very instant getTodayStart returns; a
        // time later on the same day yields false.
        return dayTime == DensityUtils.getTodayStart();
    }

    @Override
    public boolean isOtherMonth() {
        return calendarMonth != DensityUtils.getMonthOf(dayTime);
    }

    @Override
    public boolean hasEvents() {
        return eventCount > 0;
    }
}
