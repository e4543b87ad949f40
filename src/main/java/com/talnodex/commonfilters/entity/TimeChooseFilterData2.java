/*
 * Serializable state for a date range filter, read and written by TimeChooseFilterView2. It holds
 * an optional title, start and end timestamps in milliseconds where 0 means unset, the key index,
 * and which quick range is active.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class TimeChooseFilterData2 implements FilterData, Serializable {

    private String title;
    private long startTimeStamp;
    private long endTimeStamp;
    private int index;

    /**
     * -1 means a custom range taken from the date fields; 0, 1 and 2 mean today, this week and
     * this month, as set by the view's buttons.
     */
    private int checkedIndex = -1;// 选中的是第几项

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
