package com.talnodex.report.module.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A day's attendance of the user as the server sends it: for each attendance shift (DaySignInfo)
 * its sign records, the sign-in first and the sign-out second.
 */
public class SignAttendanceInfo implements Serializable {

    private List<DaySignInfo> daySignInfos;

    public List<DaySignInfo> getDaySignInfos() {
        return daySignInfos;
    }

    public void setDaySignInfos(List<DaySignInfo> daySignInfos) {
        this.daySignInfos = daySignInfos;
    }

    /**
     * One attendance shift of the day: its title, its type (1: judged by the minutes worked, else by
     * the planned times) and its sign records.
     */
    public static class DaySignInfo implements Serializable {

        private String title;
        private int type;
        private int minWorkMinutes;
        private List<SignRecord> records;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getMinWorkMinutes() {
            return minWorkMinutes;
        }

        public List<SignRecord> getRecords() {
            return records;
        }
    }

    /**
     * A sign-in or sign-out: the planned time ("HH:mm"), the time it was done (milliseconds as
     * text, empty when not done yet) and where it was done ("01" or "11" outside the place).
     */
    public static class SignRecord implements Serializable {

        private String planTime;
        private String scheduleTime;
        private String signTime;
        private String locationStatus;
        private boolean checkInRequired;
        private boolean checkOutRequired;

        public String getPlanTime() {
            return planTime;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getLocationStatus() {
            return locationStatus;
        }

        public boolean isCheckInRequired() {
            return checkInRequired;
        }

        public boolean isCheckOutRequired() {
            return checkOutRequired;
        }
    }
}
