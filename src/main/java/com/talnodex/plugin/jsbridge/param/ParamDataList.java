/*
 * Holds an ioType tag and a list of ScheduleTemplate records, and is carried inside
 * ParamDataWrapper.
 */
package com.talnodex.plugin.jsbridge.param;

import com.talnodex.db.entity.ScheduleTemplate;

import java.util.List;

public class ParamDataList {
    private String ioType;
    private String contentType;
    private List<ScheduleTemplate> data;

    public String getIoType() {
        return ioType;
    }

    public List<ScheduleTemplate> getData() {
        // May be null; nothing in this class checks it.
        return data;
    }
}
