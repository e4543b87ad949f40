package com.talnodex.exreport.widget;

/**
 * Whether the report page may take the user's next action: a page's alert or confirm dialog makes
 * it not ready until the dialog is answered.
 */
public class ReportState {

    private static final ReportState INSTANCE = new ReportState();

    private volatile boolean ready = true;

    public static ReportState getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
