/*
 * Pairs a millisecond time with a display label for date lists. The label is either passed in,
 * built from a date range, or made by formatLabel. formatLabel shows the jintian_ resource plus
 * the weekday for the current date, and the month, day and weekday otherwise. compareTo sorts by
 * time in descending order.
 */
package com.talnodex.visit.entity;

import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.DateUtils;

import java.util.Calendar;

public class DateItem implements Comparable {
    public long time;
    public String value;

    public DateItem(long time) {
        this.time = time;
        this.value = formatLabel(this.time);
    }

    /**
     * Only startTime is kept, so sorting uses the start of the range. The label joins both ends in
     * MM-dd E form with " - " and appends the zanwurichengjihua resource text.
     */
    public DateItem(long startTime, long endTime) {
        this.time = startTime;
        String s0 = DateUtils.formatTime(startTime, "MM-dd E");
        value = s0 + " - " + DateUtils.formatTime(endTime, "MM-dd E") + " " + StringResolver.getString(R.string.zanwurichengjihua);
    }

    public DateItem(long time, String label) {
        this.time = time;
        this.value = label;
    }

    private String formatLabel(long time) {
        String result;
        Calendar c = Calendar.getInstance();
        int currYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDate = c.get(Calendar.DATE);

        c.setTimeInMillis(time);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        if (currYear != year || currentMonth != month || currentDate != date) {
            result = DateUtils.formatTime(time, "MM-dd E");
        } else {
            //时间都是同一天
            result = StringResolver.getString(R.string.jintian_) + DateUtils.formatTime(time, "E");
        }
        return result;
    }

    public String getValue() {
        if (value != null) {
            return value;
        } else {
            // This is reached when the label passed in was null; the formatted text is then cached
            // in value, so later calls skip formatting.
            value = formatLabel(time);
            return value;
        }
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // The comparison is reversed: a later time returns -1, so sorting puts the newest item
        // first. Equal times and non-DateItem arguments return 0.
        int res = 0;
        if (another == null || !(another instanceof DateItem)) return res;
        DateItem item = (DateItem) another;
        if (this.time < item.time) {
            res = 1;
        } else if (this.time > item.time) {
            res = -1;
        }
        return res;
    }
}
