package com.talnodex.hqcrm.project.repo.entity;

/**
 * 报表数据基类
 * {@link com.talnodex.hqcrm.project.repo.entity.SalesFunnel}
 * {@link com.talnodex.hqcrm.project.repo.entity.RankStatistics}
 * {@link com.talnodex.hqcrm.project.repo.entity.AmountStatistics}
 */
public interface ReportData {

}
