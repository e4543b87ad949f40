package com.talnodex.report.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page card of a plug-in report: title, figures, the text under them and the page the
 * card opens.
 */
public class CustomerVisitedAnalysis implements Serializable {

    private String title;
    private String bottomText;
    private String url;
    private List<ReportItem> items;

    public String getTitle() {
        return title;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getUrl() {
        return url;
    }

    public List<ReportItem> getItems() {
        return items;
    }
}
