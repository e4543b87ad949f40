/*
 * Holds a contract report row: the inherited code, name and type, plus contract amount, return
 * amount and project count. Three nested comparators each order rows in ascending order by one of
 * these figures, returning 1, -1 or 0 from the sign of the difference.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

public class ContractStat extends BaseItem {

    private double contractAmount;

    private double returnAmount;

    private int projectNum;


    public double getContractAmount() {
        return contractAmount;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    public static class ContractAmountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareContractAmount((ContractStat) o1, (ContractStat) o2);
        }

        public int compareContractAmount(ContractStat o1, ContractStat o2) {
            // Example: 5000 and 7500 differ by -2500, so the result is -1 and the first row sorts
            // first. The cast fails for arguments that are not ContractStat.
            return o1.getContractAmount() - o2.getContractAmount() > 0 ? 1 : (o1.getContractAmount() - o2.getContractAmount() < 0 ? -1 : 0);
        }
    }

    public static class ReturnAmountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareReturnAmount((ContractStat) o1, (ContractStat) o2);
        }

        public int compareReturnAmount(ContractStat o1, ContractStat o2) {
            return o1.getReturnAmount() - o2.getReturnAmount() > 0 ? 1 : (o1.getReturnAmount() - o2.getReturnAmount() < 0 ? -1 : 0);
        }
    }

    public static class ProjectNumComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareProjectNum((ContractStat) o1, (ContractStat) o2);
        }

        /**
         * projectNum is an int, so equal counts give exactly 0 and keep their order under a stable
         * sort.
         */
        public int compareProjectNum(ContractStat o1, ContractStat o2) {
            return o1.getProjectNum() - o2.getProjectNum() > 0 ? 1 : (o1.getProjectNum() - o2.getProjectNum() < 0 ? -1 : 0);
        }
    }
}
