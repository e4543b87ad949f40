package com.talnodex.widget.visitlistview;

import java.util.Calendar;

/**
 * A month of a year that the calendar shows; months count from 1 (January) to 12.
 */
public class MonthSelection {

    private final int year;
    private final int month;

    /** The current month. */
    public MonthSelection() {
        Calendar now = Calendar.getInstance();
        this.year = now.get(Calendar.YEAR);
        this.month = now.get(Calendar.MONTH) + 1;
    }

    public MonthSelection(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** The month before (PRE), this one (CURRENT) or after (NEXT); December is followed by next year's January. */
    public MonthSelection shift(CalendarDirection direction) {
        Calendar calendar = toCalendar();
        if (direction == CalendarDirection.PRE) {
            calendar.add(Calendar.MONTH, -1);
        } else if (direction == CalendarDirection.NEXT) {
            calendar.add(Calendar.MONTH, 1);
        }
        return new MonthSelection(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /** The first day of the month at midnight. */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    @Override
    public String toString() {
        return year + "-" + month;
    }
}
