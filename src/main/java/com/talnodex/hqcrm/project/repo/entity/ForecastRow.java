/*
 * Wraps one row of a forecast list, which is either a year heading or a
 * MultiforecastDetail.Multiforecast item. The static factories set the type together with the
 * matching payload, and isYearType tells a caller which getter holds the data.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class ForecastRow {

    /**
     * Row type tags; a row built with the no-arg constructor has type 0, matching neither tag.
     */
    public static final int TYPE_YEAR = 102;
    public static final int TYPE_ITEM = 136;

    private int type;

    public static ForecastRow ofYear(String year) {
        ForecastRow row = new ForecastRow();
        row.setType(TYPE_YEAR);
        row.setYear(year);
        return row;
    }

    public static ForecastRow ofItem(MultiforecastDetail.Multiforecast multiforecast) {
        ForecastRow row = new ForecastRow();
        row.setType(TYPE_ITEM);
        row.setMultiforecast(multiforecast);
        return row;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public MultiforecastDetail.Multiforecast getMultiforecast() {
        return multiforecast;
    }

    public void setMultiforecast(MultiforecastDetail.Multiforecast multiforecast) {
        this.multiforecast = multiforecast;
    }

    private String year;

    private MultiforecastDetail.Multiforecast multiforecast;

    /**
     * Only TYPE_YEAR counts as a year row; TYPE_ITEM and an unset 0 both return false.
     */
    public boolean isYearType() {
        return TYPE_YEAR == type;
    }
}
