/*
 * Holds one numeric score paired with an integer index, both publicly mutable.
 */
package com.talnodex.hqcrm.report.sale;

public class ReportStats {
    public static class Score {
        public double value;
        public int index;
        public Score(double value, int index){
            this.value = value;
            this.index = index;
        }
    }
}
