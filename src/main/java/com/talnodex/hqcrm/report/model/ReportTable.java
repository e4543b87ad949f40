/*
 * Bundles the report's columns, rows and summary. tableData and generateTableData both have
 * setters, so two separate row lists can be held side by side, while columnData and summary are
 * read-only.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class ReportTable {

    private List<ReportColumn> columnData;
    private List<ProgressRow> tableData;
    private ReportSummary summary;

    private List<ProgressRow> generateTableData;

    /**
     * Returns the stored list itself, so changes made to it show in this table.
     */
    public List<ProgressRow> getGenerateTableData() {
        return generateTableData;
    }

    public void setGenerateTableData(List<ProgressRow> generateTableData) {
        this.generateTableData = generateTableData;
    }

    public ReportSummary getSummary() {
        return summary;
    }

    public List<ProgressRow> getTableData() {
        return tableData;
    }

    public void setTableData(List<ProgressRow> tableData) {
        this.tableData = tableData;
    }

    public List<ReportColumn> getColumnData() {
        return columnData;
    }

}
