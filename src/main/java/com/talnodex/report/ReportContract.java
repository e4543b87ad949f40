package com.talnodex.report;

import java.io.Serializable;

/**
 * A home page report card and what loads its data.
 */
public interface ReportContract {

    interface ReportView {

        /** The loaded card data: a SummaryReport, or for a plug-in report a CustomerVisitedAnalysis. */
        void showData(Serializable data);

        void hideProgress();
    }
}
