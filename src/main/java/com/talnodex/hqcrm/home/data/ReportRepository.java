/*
 * Implements the home model's report queries by forwarding each one to ReportRemote, so every
 * method makes a blocking request on the calling thread and returns null when the server result is
 * not accepted.
 */
package com.talnodex.hqcrm.home.data;

import com.talnodex.hqcrm.home.data.remote.ReportRemote;
import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.project.repo.entity.AmountStatistics;
import com.talnodex.hqcrm.project.repo.entity.RankStatistics;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;

public class ReportRepository implements HomeContract.HomeModel {

    private ReportRemote remoteReport = new ReportRemote();

    @Override
    public AmountStatistics queryStatistics(String reportType, String startTime, String endTime, String reportDateType) {
        return remoteReport.fetchProjectReport(reportType, startTime, endTime, reportDateType);
    }

    /**
     * Answers record queries with the RankStatistics report, using the same request shape as
     * queryStatistics.
     */
    @Override
    public RankStatistics queryRecords(String reportType, String startTime, String endTime, String reportDateType) {
        return remoteReport.fetchFunnelReport(reportType, startTime, endTime, reportDateType);
    }

    @Override
    public SalesFunnel queryProject(String reportType) {
        return remoteReport.fetchMonthlyReport(reportType);
    }
}
