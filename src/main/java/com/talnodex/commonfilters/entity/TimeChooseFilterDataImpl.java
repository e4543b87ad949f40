/*
 * Holds the state of a quick time-range filter: the chosen option code, the start and end
 * timestamps, the title and some display flags, each exposed through a plain getter and setter. It
 * implements FilterData. isHidden always returns false, and getIndex returns whatever setIndex
 * stored. Defaults: checkedIndex starts at -2 (nothing chosen), hasLast starts true, and
 * canSelectFuture is false.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

/**
 * 快捷选择时间控件数据实体
 */

public class TimeChooseFilterDataImpl implements FilterData,Serializable {

    /**
     * Only setIndex writes this value, and getIndex reads it back.
     */
    private int index;
    private boolean canSelectFuture;
    /**
     * 选择项：-2：未选择; -1：手动选择时间; 0：本月; 1：当季; 2：今年 3:下月 4:下季 5:明年
     */
    private int checkedIndex=-2;

    /**
     * Both timestamps are in milliseconds and default to 0 until a setter is called.
     */
    private long startTimeStamp;
    private long endTimeStamp;

    private String title;

    /**
     * Unlike the other flags, this one starts true.
     */
    private boolean hasLast=true;

    private boolean expanded;

    private boolean singleChoice;

    public TimeChooseFilterDataImpl (){
        // Sets explicitly the same value the boolean default would give.
        canSelectFuture=false;
    }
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
        // Always false, so any check on isHidden never skips this filter.
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public boolean isHasLast() {
        return hasLast;
    }

    public void setHasLast(boolean hasLast) {
        this.hasLast = hasLast;
    }

    /**
     * Whether the chooser opens expanded; the project filters ask for it.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * false lets a start and an end date be chosen, true a single date.
     */
    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }
}
