/*
 * Holds one row of return figures: the inherited code, name and type, plus actual and forecast
 * values for today, the week and the month. Six nested comparators each sort rows in ascending
 * order by one of those values. They cast both arguments and return 1, -1 or 0 from the sign of
 * the difference. Only getters are declared.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

public class ReturnForecastStat extends BaseItem {

    /** 本月累计回款 */
    private double monthReturn;
    /** 本月回款预测 */
    private double monthForecast;
    /** 本周回款*/
    private double weekReturn;
    /** 本周回款预期 */
    private double weekForecast;
    /** 今日回款 */
    private double todayReturn;
    /** 今日回款预测 */
    private double todayForecast;

    public double getMonthForecast() {
        return monthForecast;
    }

    public double getMonthReturn() {
        return monthReturn;
    }

    public double getTodayForecast() {
        return todayForecast;
    }

    public double getTodayReturn() {
        return todayReturn;
    }

    public double getWeekForecast() {
        return weekForecast;
    }

    public double getWeekReturn() {
        return weekReturn;
    }

    /**
     * Both arguments must be ReturnForecastStat, or compare throws ClassCastException.
     */
    public static class TodayReturnComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTodayReturn((ReturnForecastStat) o1, (ReturnForecastStat) o2);
        }

        public int compareTodayReturn(ReturnForecastStat o1, ReturnForecastStat o2) {
            // Example: 300.0 against 300.0 gives a difference of 0, so the result is 0; 250.0
            // against 300.0 gives -50.0, so the result is -1.
            return o1.getTodayReturn() - o2.getTodayReturn() > 0 ? 1 : (o1.getTodayReturn() - o2.getTodayReturn() < 0 ? -1 : 0);
        }
    }

    public static class TodayForecastComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTodayForecast((ReturnForecastStat) o1, (ReturnForecastStat) o2);
        }

        public int compareTodayForecast(ReturnForecastStat o1, ReturnForecastStat o2) {
            // A NaN forecast fails both sign tests, so it compares equal to every row.
            return o1.getTodayForecast() - o2.getTodayForecast() > 0 ? 1 : (o1.getTodayForecast() - o2.getTodayForecast() < 0 ? -1 : 0);
        }
    }

    public static class WeekReturnComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareWeekReturn((ReturnForecastStat) o1, (ReturnForecastStat) o2);
        }

        public int compareWeekReturn(ReturnForecastStat o1, ReturnForecastStat o2) {
            // Week actuals and week forecasts are compared separately; no comparator here combines
            // an actual value with a forecast.
            return o1.getWeekReturn() - o2.getWeekReturn() > 0 ? 1 : (o1.getWeekReturn() - o2.getWeekReturn() < 0 ? -1 : 0);
        }
    }

    public static class WeekForecastComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareWeekForecast((ReturnForecastStat) o1, (ReturnForecastStat) o2);
        }

        public int compareWeekForecast(ReturnForecastStat o1, ReturnForecastStat o2) {
            return o1.getWeekForecast() - o2.getWeekForecast() > 0 ? 1 : (o1.getWeekForecast() - o2.getWeekForecast() < 0 ? -1 : 0);
        }
    }

    public static class MonthReturnComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareMonthReturn((ReturnForecastStat) o1, (ReturnForecastStat) o2);
        }

        public int compareMonthReturn(ReturnForecastStat o1, ReturnForecastStat o2) {
            // For descending order a caller must reverse this result, for example with
            // Collections.reverseOrder.
            return o1.getMonthReturn() - o2.getMonthReturn() > 0 ? 1 : (o1.getMonthReturn() - o2.getMonthReturn() < 0 ? -1 : 0);
        }
    }

    public static class MonthForecastComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareMonthForecast((ReturnForecastStat) o1, (ReturnForecastStat) o2);
        }

        /**
         * Month forecasts follow the same rule: 1 when the first value is larger, -1 when it is
         * smaller, 0 when they are equal.
         */
        public int compareMonthForecast(ReturnForecastStat o1, ReturnForecastStat o2) {
            return o1.getMonthForecast() - o2.getMonthForecast() > 0 ? 1 : (o1.getMonthForecast() - o2.getMonthForecast() < 0 ? -1 : 0);
        }
    }
}
