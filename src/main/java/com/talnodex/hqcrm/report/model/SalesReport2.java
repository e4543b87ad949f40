/*
 * Sales evaluation report holding an EvaluationSummary, per-stage rows and the list of evaluation
 * items for stages; only the rows can be replaced through a setter.
 */
package com.talnodex.hqcrm.report.model;

import java.util.ArrayList;
import java.util.List;

public class SalesReport2 {
    private EvaluationSummary summary;
    private List<StageReport> tableData;
    private ArrayList<EvaluationSummary.EvaluationItem> stages;

    public EvaluationSummary getSummary() {
        return summary;
    }

    public List<StageReport> getTableData() {
        return tableData;
    }

    public void setTableData(List<StageReport> tableData) {
        this.tableData = tableData;
    }

    public ArrayList<EvaluationSummary.EvaluationItem> getStages() {
        return stages;
    }
}
