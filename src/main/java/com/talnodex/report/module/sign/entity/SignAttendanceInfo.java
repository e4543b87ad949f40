package com.talnodex.report.module.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A day's attendance of the user as the server sends it: for each attendance shift (DaySignInfo)
 * its sign records, the sign-in first and the sign-out second.
 */
public class SignAttendanceInfo implements Serializable {

    private List<DaySignInfo> daySignInfos;
    private String dayType;
    private boolean flexible;
    private boolean workDay;
    private boolean leave;
    private boolean restDay;
    private FlexibleSignDay flexibleSignDay;
    private String signRange;
    private List<SignPoint> signPoints;
    private String photoRequirement;
    private boolean visitLinked;
    private boolean remindSettingDisabled;
    private boolean showTipDesc;

    public List<DaySignInfo> getDaySignInfos() {
        return daySignInfos;
    }

    /** The kind of the day; empty when the user has no attendance rule. */
    public String getDayType() {
        return dayType;
    }

    /** Flexible hours: the day is judged by the minutes worked between sign-in and sign-out. */
    public boolean isFlexible() {
        return flexible;
    }

    public boolean isWorkDay() {
        return workDay;
    }

    public boolean isLeave() {
        return leave;
    }

    public boolean isRestDay() {
        return restDay;
    }

    /** The flexible-hours day (its duration and sign records) when the day is flexible. */
    public FlexibleSignDay getFlexibleSignDay() {
        return flexibleSignDay;
    }

    /** The flexible-hours day, as the flexible card reads it. */
    public FlexibleSignDay getClassInfo() {
        return flexibleSignDay;
    }

    /** The distance in metres around a sign point inside which a sign counts, as text. */
    public String getSignRange() {
        return signRange;
    }

    public List<SignPoint> getSignPoints() {
        return signPoints;
    }

    /** The photo rule of a sign, as the server codes it. */
    public String getPhotoRequirement() {
        return photoRequirement;
    }

    /** Whether a sign also records the visits of the day. */
    public boolean isVisitLinked() {
        return visitLinked;
    }

    public boolean isRemindSettingDisabled() {
        return remindSettingDisabled;
    }

    public boolean isShowTipDesc() {
        return showTipDesc;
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
        private String empCode;
        private String timeBucketCode;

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

        /** The sign records of the shift (the cards read them under this name). */
        public List<SignRecord> getSignRecords() {
            return records;
        }

        /** The employee the shift belongs to. */
        public String getEmpCode() {
            return empCode;
        }

        /** The code of the shift's time bucket, as the attendance configuration names it. */
        public String getTimeBucketCode() {
            return timeBucketCode;
        }

        /** The shift's name, which is its title. */
        public String getClassName() {
            return title;
        }
    }

    /** A sign point: its name and its place as "longitude,latitude". */
    public static class SignPoint implements Serializable {

        private String name;
        private String location;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }

    /**
     * A flexible-hours day: the minutes to work, the sign records (sign-in first, sign-out
     * second) and the milliseconds worked so far.
     */
    public static class FlexibleSignDay implements Serializable {

        private String title;
        private int duration;
        private long workedMillis;
        private boolean signErrorState;
        private List<SignRecord> signRecords;

        public String getTitle() {
            return title;
        }

        public int getDuration() {
            return duration;
        }

        public int getWorkMinutes() {
            return duration;
        }

        public int getRequiredWorkMinutes() {
            return duration;
        }

        public long getWorkedMillis() {
            return workedMillis;
        }

        public long getWorkedTime() {
            return workedMillis;
        }

        /** Whether the day's signs are in error (worked less than the required minutes). */
        public boolean getSignErrorState() {
            return signErrorState;
        }

        public List<SignRecord> getSignRecords() {
            return signRecords;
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
        private boolean signIn;
        private boolean signOut;
        private String note;
        private String signDetail;
        private boolean signWarn;
        private String poiName;
        private String addressDesc;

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

        public boolean isSignIn() {
            return signIn;
        }

        public boolean isSignOut() {
            return signOut;
        }

        public String getNote() {
            return note;
        }

        public String getSignDetail() {
            return signDetail;
        }

        /** Whether the sign was outside the sign range, so the card shows its warning. */
        public boolean getSignWarn() {
            return signWarn;
        }

        public boolean getSignWarnVisibility() {
            return signWarn;
        }

        /** Where the sign was done: the name of the place. */
        public String getPoi() {
            return poiName;
        }

        public String getPoiName() {
            return poiName;
        }

        public String getAddressDesc() {
            return addressDesc;
        }

        /** The address where the sign was done, empty when not done yet. */
        public String getSignAddress() {
            return addressDesc;
        }

        /** The time the sign was done (milliseconds as text), empty when not done yet. */
        public String getAttendTime() {
            return signTime;
        }

        /** The planned time of the sign ("HH:mm"). */
        public String getScheduledTime() {
            return scheduleTime;
        }
    }
}
