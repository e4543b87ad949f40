/*
 * Serializable data for a date filter: a title, an index, a start and end timestamp, which choice
 * is checked and whether future dates may be picked; isHidden always returns false.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class DateFilterData implements FilterData, Serializable {

     private String title;
     private int index;
     private int checkedIndex = -1;
     /**
      * Both timestamps default to 0 and are set on their own; nothing here orders or checks them
      * against each other.
      */
     private long startTimeStamp;
     private long endTimeStamp;
     private boolean canSelectFuture = false;//是否可以选择将来的时间，默认不可以选择将来的时间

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

    public boolean isCanSelectFuture() {
        return canSelectFuture;
    }

    public void setCanSelectFuture(boolean canSelectFuture) {
        this.canSelectFuture = canSelectFuture;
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
