/*
 * Immutable value for one funnel stage, holding a count, a rate and a title, as built by
 * SalesFunnelReport.
 */
package com.talnodex.hqcrm.report.model;

public class FunnelItem {

    private int num;
    private double rate;
    private String title;


    public FunnelItem(int num, double rate, String title) {
        this.num = num;
        this.rate = rate;
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public double getRate() {
        return rate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Integer percentage, truncated: 3 of 8 gives 37. A zero total gives 0 instead of dividing by
     * zero.
     */
    public int percentOf(int total) {
        return total == 0 ? 0 : num * 100 / total;
    }
}
