/*
 * Holds one row of stage totals: the inherited code, name and type, plus a list of StageData, each
 * with a stage code, count and amount. StageAmountComparator orders rows by the amount at one list
 * position.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;
import java.util.List;

public class StageReport extends BaseItem {

    /** 阶段汇总数据 */
    private List<StageData> stageDatas;

    public List<StageData> getStageDatas() {
        return stageDatas;
    }


    public static class StageData {

        /** 阶段code */
        private String stageCode;
        /** 阶段商机数量 */
        private int count;
        /** 阶段商机金额 */
        private double amount;

        public double getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }
    }

    public static class StageAmountComparator implements Comparator {
        /**
         * The same position is read from both rows, so rows must list stages in the same order for
         * the comparison to match stage to stage.
         */
        private int index = 0;

        public StageAmountComparator(int index) {
            this.index = index;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareStageAmount((StageReport) o1, (StageReport) o2);
        }

        public int compareStageAmount(StageReport o1, StageReport o2) {
            // If either list has no entry at index, the rows compare equal; for example, index 2
            // with lists of sizes 3 and 2 returns 0.
            if (o1.getStageDatas().size() > index && o2.getStageDatas().size() > index) {
                return o1.getStageDatas().get(index).amount - o2.getStageDatas().get(index).amount > 0 ?
                        1 : (o1.getStageDatas().get(index).amount - o2.getStageDatas().get(index).amount < 0 ? -1 : 0);
            }
            return 0;
        }
    }
}
