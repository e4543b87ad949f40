/*
 * Keeps a wanted visit length in minutes. It defaults to 60, and setTimeWanted clamps it to the
 * range 15 to 1440.
 */
package com.talnodex.visit.entity;

/**
 * 拜访时长
 */
public class VisitDuration {
    private static final int TIME_WANTED_MAX = 1440;//一天24小时*60分钟:时长最大不超过一天
    private static final int TIME_WANTED_MIN = 15;

    //单位：分钟
    private int timeWanted;

    public VisitDuration() {
        timeWanted = 60;
    }

    public int getTimeWanted() {
        return timeWanted;
    }

    public long getTimeWantedMillis() {
        // Converts minutes to milliseconds in long arithmetic; 60 minutes gives 3,600,000.
        return 60 * 1000L * timeWanted;
    }

    public VisitDuration setTimeWanted(int timeWanted) {
        this.timeWanted = timeWanted;
        // Clamping runs after assignment, so 5 becomes 15 and 2000 becomes 1440.
        clampTimeWanted();

        return this;
    }

    private void clampTimeWanted() {
        if (timeWanted > TIME_WANTED_MAX) {
            timeWanted = TIME_WANTED_MAX;
        } else if (timeWanted < TIME_WANTED_MIN){
            timeWanted = TIME_WANTED_MIN;
        }
    }
}
