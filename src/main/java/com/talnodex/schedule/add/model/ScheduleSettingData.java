/*
 * Holds loaded form settings: the raw column array, and a factors flag true only for "1".
 */
package com.talnodex.schedule.add.model;

import com.google.gson.JsonArray;

public class ScheduleSettingData {
    private JsonArray columns;
    private String hasFactors;

    public JsonArray getColumns() {
        return this.columns;
    }

    public boolean hasFactors() {
        return "1".equals(this.hasFactors);
    }
}
