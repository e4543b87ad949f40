/*
 * Holds one row of visit counts, a month total and a day total, with the inherited code, name and
 * type. Two nested comparators sort rows in ascending order by either count.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

public class VisitCountStat extends BaseItem {

    /** 月累计拜访次数 */
    private int monthCount;
    /** 今天拜访次数 */
    private int dayCount;

    public int getMonthCount() {
        return monthCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public static class MonthCountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareMonthCount((VisitCountStat) o1, (VisitCountStat) o2);
        }

        public int compareMonthCount(VisitCountStat o1, VisitCountStat o2) {
            // Example: month counts of 20 and 20 give 0, and 9 and 20 give -1.
            return o1.getMonthCount() - o2.getMonthCount() > 0 ? 1 : (o1.getMonthCount() - o2.getMonthCount() < 0 ? -1 : 0);
        }
    }

    public static class DayCountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareDayCount((VisitCountStat) o1, (VisitCountStat) o2);
        }

        /**
         * Both arguments must be VisitCountStat, or the cast in compare throws.
         */
        public int compareDayCount(VisitCountStat o1, VisitCountStat o2) {
            return o1.getDayCount() - o2.getDayCount() > 0 ? 1 : (o1.getDayCount() - o2.getDayCount() < 0 ? -1 : 0);
        }
    }
}
