/*
 * A mutable holder passed between AttendanceRemindPresenter and the settings screen. Hours and
 * minutes stay strings, exactly as split from or joined into the stored "H:M" text, with no range
 * check. On save, each boolean becomes "1" or "0".
 */
package com.talnodex.location.page.newattendance.view.dialog;

/**
 * The reminder settings of flexible hours as the settings screen edits them: on or off, the
 * sign-in reminder time, the sign-out reminder (a time, or once the hours are worked) and the
 * repeat interval.
 */
public class RemindConfig {

    /**
     * Even when this is false, every other value is still saved alongside it.
     */
    private boolean remindEnabled;
    private String checkInHour;
    private String checkInMinute;
    /**
     * Saved as its own flag. The check-out hour and minute are saved with it whatever its value.
     */
    private boolean timeSatisfied;
    private String checkOutHour;
    private String checkOutMinute;
    /**
     * Turning repeat off keeps repeatHour and repeatMinute; they are saved either way.
     */
    private boolean repeat;
    /**
     * Set both repeat parts before saving: a null part is joined into the stored text as the word
     * "null".
     */
    private String repeatHour;
    private String repeatMinute;

    public boolean isRemindEnabled() {
        return remindEnabled;
    }

    public void setRemindEnabled(boolean remindEnabled) {
        this.remindEnabled = remindEnabled;
    }

    public String getCheckInHour() {
        return checkInHour;
    }

    public void setCheckInHour(String checkInHour) {
        this.checkInHour = checkInHour;
    }

    public String getCheckInMinute() {
        return checkInMinute;
    }

    public void setCheckInMinute(String checkInMinute) {
        this.checkInMinute = checkInMinute;
    }

    public boolean isTimeSatisfied() {
        return timeSatisfied;
    }

    public void setTimeSatisfied(boolean timeSatisfied) {
        this.timeSatisfied = timeSatisfied;
    }

    public String getCheckOutHour() {
        return checkOutHour;
    }

    public void setCheckOutHour(String checkOutHour) {
        this.checkOutHour = checkOutHour;
    }

    public String getCheckOutMinute() {
        return checkOutMinute;
    }

    public void setCheckOutMinute(String checkOutMinute) {
        this.checkOutMinute = checkOutMinute;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getRepeatHour() {
        return repeatHour;
    }

    public void setRepeatHour(String repeatHour) {
        this.repeatHour = repeatHour;
    }

    public String getRepeatMinute() {
        return repeatMinute;
    }

    public void setRepeatMinute(String repeatMinute) {
        this.repeatMinute = repeatMinute;
    }
}
