package com.talnodex.visit.entity;

import com.talnodex.dao.PointInfo;

import java.io.Serializable;

/**
 * Where a visit was started or ended: the id of the stored location, when it was taken (in
 * milliseconds), how it was located and the located point.
 */
public class ScheduleVisitLocInfo implements Serializable {

    private String visitLocationId;
    private long time;
    private String locType;
    private transient PointInfo pointInfo;

    public String getVisitLocationId() {
        return visitLocationId;
    }

    public void setVisitLocationId(String visitLocationId) {
        this.visitLocationId = visitLocationId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }
}
