/*
 * Carries ranking figures for a chart as nullable Doubles and is passed as ReportData: current
 * period, last period, rank and best historical period.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class RankStatistics implements ReportData{

    private Double period;

    private Double lastPeriod;

    private Double rank;

    private Double historyBestPeriod;

    public Double getLastPeriod() {
        return lastPeriod;
    }

    public Double getPeriod() {
        return period;
    }

    public Double getHistoryBestPeriod() {
        return historyBestPeriod;
    }

    public Double getRank() {
        return rank;
    }
}
