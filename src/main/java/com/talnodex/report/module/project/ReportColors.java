package com.talnodex.report.module.project;

/**
 * The colours of the attendance reports: normal attendance, late or early leave, absence, and
 * leave or business trip, in that order.
 */
public final class ReportColors {

    public static final int[] LEGEND_COLORS = {0xff4caf50, 0xffffa726, 0xffef5350, 0xff42a5f5};

    private ReportColors() {
    }
}
