package com.talnodex.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One day cell of the visit calendar: its date, the day of month shown, whether it lies in a
 * neighbouring month, is today or is selected, and how many plans it holds. timeString holds the
 * start of the day in milliseconds, as text.
 */
public class VisitPlanEntity {

    private final Date date;
    private String timeString;
    private int day;
    private boolean otherMonth;
    private boolean today;
    private boolean selected;
    private int planCount;

    public VisitPlanEntity(Date date) {
        this.date = date;
    }

    /** The day as the cells compare it, e.g. "2024-03-05". */
    public static String formatDay(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public VisitPlanEntity copy() {
        VisitPlanEntity copy = new VisitPlanEntity(date);
        copy.timeString = timeString;
        copy.day = day;
        copy.otherMonth = otherMonth;
        copy.today = today;
        copy.selected = selected;
        copy.planCount = planCount;
        return copy;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The same weekday a week earlier. */
    public Calendar getPrevWeekDay() {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.DATE, -7);
        return calendar;
    }

    /** The same weekday a week later. */
    public Calendar getNextWeekDay() {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.DATE, 7);
        return calendar;
    }

    public String getFormattedDay() {
        return formatDay(getCalendar());
    }

    /** The date as text, the same as getFormattedDay(). */
    public String getDate() {
        return getFormattedDay();
    }

    /** The month of the date, 0-based like Calendar.MONTH. */
    public int getMonth() {
        return getCalendar().get(Calendar.MONTH);
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The day of month shown in the cell; the same as getDay(). */
    public int getDayOfMonth() {
        return day;
    }

    public boolean isOtherMonth() {
        return otherMonth;
    }

    public void setOtherMonth(boolean otherMonth) {
        this.otherMonth = otherMonth;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public boolean hasPlan() {
        return planCount > 0;
    }
}
