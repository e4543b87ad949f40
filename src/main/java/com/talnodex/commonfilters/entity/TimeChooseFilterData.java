/*
 * Holds a time filter's choice: the clicked item, a mode, and year, month and quarter strings.
 * TimeChooseFilterView writes these fields and uses the key constants when it collects values.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class TimeChooseFilterData implements FilterData, Serializable {

    /**
     * Keys of the inner map that TimeChooseFilterView.collectValues builds.
     */
    public static final String CHECKED_INDEX = "checked_index";
    public static final String TIME_MODE = "time_mode";
    public static final String TIME_YEAR = "time_year";
    public static final String TIME_MONTH = "time_month";
    public static final String TIME_QUARTER = "time_quarter";

    private int index;
    /**
     * TimeChooseFilterView formats 0 as year and month, 1 as year and quarter, and any other value
     * as year only.
     */
    private int mode;
    /**
     * Takes either an entry of DateFilterDialog.quarterOptions or the date string returned by the
     * picker.
     */
    private String jidu;
    private String month;
    private String year;
    private String title;
    private int checkedIndex; // 点击了哪一项

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    @Override
    public boolean isHidden() {
        // Never hidden, so the view always renders it.
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public String getJidu() {
        return jidu;
    }

    public void setJidu(String jidu) {
        this.jidu = jidu;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
