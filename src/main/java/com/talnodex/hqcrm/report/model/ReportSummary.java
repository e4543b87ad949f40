/*
 * Holds eight double figures for ReportTable: averageCus, averageProj, averageVst and averagePho,
 * each with a matching Range value. Only getters are declared, so the figures stay as delivered.
 */
package com.talnodex.hqcrm.report.model;

public class ReportSummary {

    /**
     * Each Range field pairs with the average field that has the same prefix.
     */
    private double averageCusRange;
    private double averageProjRange;
    private double averageVstRange;
    private double averagePhoRange;
    private double averageCus;
    private double averageProj;
    private double averageVst;
    private double averagePho;

    public double getAverageCusRange() {
        return averageCusRange;
    }

    public double getAverageProjRange() {
        return averageProjRange;
    }

    public double getAverageVstRange() {
        return averageVstRange;
    }

    public double getAveragePhoRange() {
        return averagePhoRange;
    }

    public double getAverageCus() {
        return averageCus;
    }

    public double getAverageProj() {
        return averageProj;
    }

    public double getAverageVst() {
        return averageVst;
    }

    public double getAveragePho() {
        return averagePho;
    }
}
