package com.talnodex.hqcrm.clue.entity;

import com.talnodex.StringResolver;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberParser;

import com.talnodex.mgm.R;

import java.util.Date;

public class ClueDynamic {
    private String createTime;
    private String content;

    public ClueDynamic() {
    }

    public String describe() {
        return formatTime(createTime) + " " + content;
    }

    /**
     * format time to show different text: today shows 刚刚 under a minute, minutes under an hour,
     * otherwise the time of day; before today shows 昨天 within a day, a recent-day text up to 7 days,
     * and the date beyond 7 days
     */
    public static String formatTime(String timeStr) {

        long time = NumberParser.parseLong(timeStr);

        // An unparsable, zero or negative value gives empty text.
        if (time <= 0) {
            return "";
        }

        long time1 = DensityUtils.getTodayStartTime();

        String text;
        // At or after the start of today. A time later than now gives negative seconds and falls
        // into the first branch.
        if (time1 - time <= 0) {
            // For example, a time 90 minutes ago gives 5400 seconds, which falls past both checks
            // and shows HH:mm.
            long seconds = (new Date().getTime() - time) / 1000;
            if (seconds < 60) {
                text = StringResolver.getString(R.string.ganggang);
            } else if (seconds >= 60 && seconds < 3600) {
                long minute = seconds / 60;
                text = minute + StringResolver.getString(R.string.fenzhongqian);
            } else {
                text = DensityUtils.format(time, "HH:mm");
            }
        } else {
            //今天之前
            long time2 = (time1 - time) / (24 * 60L * 60L * 1000L);
            if (time2 == 0) {
                text = StringResolver.getString(R.string.zuotian);
            } else if (time2 > 7) {
                text = DensityUtils.format(time, "yyyy-MM-dd");
            } else {
                text = DensityUtils.formatRecentDay(time);
            }
        }
        return text;
    }
}
