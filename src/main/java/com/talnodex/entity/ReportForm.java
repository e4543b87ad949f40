package com.talnodex.entity;

import java.util.List;

/**
 * A named list of report entries as the server keeps them ("reportFormInfo" for the subscribed
 * reports, "unloadReportFormInfo" for the plugins left out).
 */
public class ReportForm {

    private String name;
    private List<ReportFormItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ReportFormItem> getItems() {
        return items;
    }

    public void setItems(List<ReportFormItem> items) {
        this.items = items;
    }
}
