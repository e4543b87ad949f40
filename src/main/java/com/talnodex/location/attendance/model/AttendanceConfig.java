/*
 * Serializable attendance configuration holding the mode string, the fixed-mode list of dated work
 * days each with its own shifts, a top-level shift list and further settings not read in this
 * class. isFlexAttend and isFixedAttend compare the mode against "1" and "0", so a null or other
 * value makes both false.
 */
package com.talnodex.location.attendance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤配置实体
 */

public class AttendanceConfig implements Serializable{


    public static final String FIXEDATTEND = "0";

    public static final String FLEXATTEND = "1";
    /**
     * 考勤方式：0.固定考勤 ; 1.弹性考勤
     * @see #FIXEDATTEND
     * @see #FLEXATTEND
     */
    private String attendType;


    private List<String> flexibleWorkClassInfo;

    /**
     * Read by the fixed scheduler; each entry is one dated day with its own shift list.
     */
    private List<WorkDay> workClassInfo;

    /**
     * Top-level shift list, kept separate from the per-day lists in workClassInfo.
     */
    private List<TimeSlot> classInfo;//班次配置

    private List<Object> configPoi;

    private long configDistance;

    public List<String> getFlexibleWorkClassInfo() {
        return flexibleWorkClassInfo;
    }

    public List<WorkDay> getWorkClassInfo() {
        return workClassInfo;
    }

    public List<TimeSlot> getClassInfo() {
        return classInfo;
    }

    public boolean isFlexAttend() {
        // Calling equals on the constant means a null mode returns false instead of throwing.
        return FLEXATTEND.equals(attendType);
    }

    public boolean isFixedAttend() {
        return FIXEDATTEND.equals(attendType);
    }

    public static class WorkDay implements Serializable{
        /**
         * The fixed scheduler joins this with a slot time and parses it as "yyyy-MM-dd HH:mm", so
         * the date must be in yyyy-MM-dd form.
         */
        private String date; // 工作日
        private List<TimeSlot> classInfo; // 当天班次信息

        public String getDate() {
            return date;
        }

        public List<TimeSlot> getClassInfo() {
            return classInfo;
        }
    }

    public static class TimeSlot implements Serializable {

        private String timeBucketCode; // 时间段唯一编号
        private String name; // 时间段
        private String signInTime; // 签到时间
        private String signOutTime; // 签退时间
        private String flag; // 是否打开提醒

        public String getTimeBucketCode() {
            return timeBucketCode;
        }

        public String getSignInTime() {
            return signInTime;
        }

        public String getSignOutTime() {
            return signOutTime;
        }

        /**
         * 是否打开闹钟提醒, "0":不打开，"1"：打开
         * @return String
         */
        public String getFlag() {
            return flag;
        }
    }
}
