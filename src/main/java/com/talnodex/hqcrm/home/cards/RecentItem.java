/*
 * An item in the important-attention list, whose ext block carries details such as type, title,
 * time and project. getTimeAgo turns ext's time into a relative label measured against serverTime,
 * which CardGroup.updateServerTime sets on each record.
 */
package com.talnodex.hqcrm.home.cards;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecentItem implements Serializable {
    private String itemId;

    private String itemName;

    private RecentItemExt ext;

    /**
     * Reference time in milliseconds for getTimeAgo; 0 means unset, and then the device clock is
     * used instead.
     */
    private long serverTime;

    public RecentItemExt getExt() {
        return ext;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns an empty string when there is no ext or when ext's time is 0.
     */
    public String getTimeAgo() {
        long curServerTime = serverTime;
        if (curServerTime == 0) {
            curServerTime =  new Date().getTime();
        }
        long lastVisitTime = ext == null ? 0 : ext.getTime();
        String timeString = "";
        if (lastVisitTime == 0) {
            timeString = "";
        } else {
            // Math.abs makes a timestamp later than the reference time read as elapsed time too,
            // so the label never shows a negative count.
            long timeDiff = Math.abs(curServerTime - lastVisitTime);//毫秒差
            // Buckets: under 60 000 ms reads as just now. Under an hour gives whole minutes, e.g.
            // 150 000 ms / 60 000 = 2 minutes ago. Under a day gives whole hours, e.g. 7 200 000
            // ms gives 2 hours ago.
            if (timeDiff < 1000 * 60) {
                timeString = "刚刚";
            } else if (timeDiff >= 1000 * 60 && timeDiff < 1000 * 60 * 60) {
                long min = timeDiff / (1000 * 60);
                timeString = min + "分钟前";
            } else if (timeDiff >= 1000 * 60 * 60 && timeDiff < 1000 * 60 * 60 *24) {
                long hou = timeDiff / (1000 * 60 * 60);
                timeString = hou + "小时前";
            } else if (timeDiff >= 1000 * 60 * 60 * 24 && timeDiff < 1000L * 60 * 60 * 24 * 30) {
                long day = timeDiff / (1000 * 60 * 60 * 24);
                // Integer division floors the day count, so 24 to just under 48 hours shows
                // yesterday, and 100 hours gives 4 days ago.
                if (day == 1) {
                    timeString = "昨天";
                } else {
                    timeString = day + "天前";
                }
            } else {
                // At 30 days or more the label falls back to the visit date, formatted in the
                // device's default time zone.
                timeString = new SimpleDateFormat("yyyy-MM-dd").format(lastVisitTime).toString();
            }
        }
        return timeString;
    }

    public static class RecentItemExt implements Serializable {
        private String id;

        private String type;

        private String title;

        private String subTitle;

        private long time;

        private long projectId;

        private String projectName;

        private String subType;

        private String empCode;

        private String content;

        private String exeScheduleId;

        public String getContent() {
            return content;
        }

        public String getExeScheduleId() {
            return exeScheduleId;
        }

        public String getId() {
            return id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public long getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public long getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getSubType() {
            return subType;
        }

        public String getEmpCode() {
            return empCode;
        }

        /**
         * A project counts as present only when projectName is non-empty; projectId is not
         * consulted.
         */
        public boolean hasProject() {
            return !TextUtils.isEmpty(projectName);
        }
    }
}
