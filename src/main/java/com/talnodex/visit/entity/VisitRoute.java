/*
 * Describes a visit route or plan and its customers. Each customer is a ScheduledVisit with a
 * customer code, an order index, and either a time range or an all-day flag. ScheduledVisit
 * implements the sort-letter, order and time-range contracts. This lets the two comparators here
 * sort it by orderIndex or by visit time, and lets letter-indexed lists group it by the initial of
 * the customer's pinyin name.
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.SortLettered;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.mgm.R;
import com.talnodex.util.PinyinHelper;

import java.util.Comparator;
import java.util.List;

public class VisitRoute {

    public String id;
    public String name;
    public String visitOrderWay;
    public int lockVisitOrder;       //定制计划锁定排序#1.锁定，0：不锁定
    public String remark;           //定制计划说明
    public String picUrl;    //头像地址(如果是线路，表示是线路图片)
    public List<String> refRouteEmployees;
    public List<String> refRouteDepts;
    public List<ScheduledVisit> refRouteCustomerList;

    /**
     * equals and hashCode use customerCode alone, so a list or set treats two entries for the same
     * customer as one even when their times differ.
     */
    public static class ScheduledVisit implements SortLettered, OrderIndexed, VisitTimeRange {
        public int allDay;
        private String startTime;
        private String endTime;
        public String customerCode;
        public int orderIndex;//拜访顺序
        /**
         * Transient fields are excluded from Java serialization, so they must be filled again
         * after an instance is restored.
         */
        public transient double latitude;
        public transient double longitude;
        public transient int position;
        public transient String location;
        public transient Customer.AddressType addressType;
        public transient String customerName;
        public transient String customerNamePy;
        private transient String visitTime;

        private transient boolean selected;
        private transient String sortLetter;

        @Override
        public int getAllDay() {
            return allDay;
        }

        public boolean isAllDay() {
            return 1 == allDay;
        }

        public boolean isLocationAddress() {
            return addressType == Customer.AddressType.LOCATION;
        }

        public String getVisitTime() {
            return visitTime;
        }

        /**
         * If either bound is empty, the call is ignored and the old range stays. Otherwise both
         * bounds are stored, visitTime is built as "09:00-10:30", and allDay is cleared.
         */
        public void setTimeRange(String start, String end) {
            if (StringUtils2.isEmpty(start) || StringUtils2.isEmpty(end)) {//不合法
                return;
            }

            startTime = start;
            endTime = end;

            visitTime = startTime + "-" + endTime;
            allDay = 0;
        }

        /**
         * startTime and endTime are left unchanged; only allDay and the display text change.
         * VisitTimeComparator ignores the times while allDay is 1.
         */
        public void setToAllDay() {
            allDay = 1;
            visitTime = StringResolver.getString(R.string.quantian);
        }

        @Override
        public String getSortLetter() {
            // The letter is computed once and cached in sortLetter. An empty name gives "#".
            // Otherwise the first character of the stored or generated pinyin is uppercased and
            // used if it is A to Z.
            if (TextUtils.isEmpty(sortLetter)) {
                if (TextUtils.isEmpty(customerName)) {
                    sortLetter = "#";
                } else {
                    String py = customerNamePy;
                    if (TextUtils.isEmpty(py)) {
                        py = PinyinHelper.getInstance().toPinyin(customerName);
                    }

                    // For a name whose pinyin starts with a digit, such as "3", the letter fails
                    // the A to Z test, so "#" is stored.
                    String lastName = py.substring(0, 1).toUpperCase();// 取名字中首个名字首字母
                    if (lastName.matches("[A-Z]")) {
                        sortLetter = lastName.toUpperCase();
                    } else {
                        sortLetter = "#";
                    }
                }
            }

            return sortLetter;
        }

        @Override
        public char getFirstChar() {
            // Reads the cached sortLetter without computing it, so it returns '#' until
            // getSortLetter has run.
            return TextUtils.isEmpty(sortLetter) ? '#' : sortLetter.toUpperCase().charAt(0);
        }

        @Override
        public String getStartTime() {
            return startTime;
        }

        @Override
        public String getEndTime() {
            return endTime;
        }

        @Override
        public int getOrderIndex() {
            return orderIndex;
        }


        @Override
        public boolean equals(Object obj) {
            boolean equals = false;
            if (obj != null && ScheduledVisit.class.isInstance(obj)) {
                ScheduledVisit sv = (ScheduledVisit) obj;
                equals = this.customerCode.equals(sv.customerCode);
            }

            return equals;
        }

        @Override
        public int hashCode() {
            return customerCode == null ? 0 : customerCode.hashCode();
        }
    }

    public interface OrderIndexed {
        int getOrderIndex();
    }

    public interface VisitTimeRange {
        String getStartTime();
        String getEndTime();
        int getAllDay();
    }

    /**
     * A raw Comparator that casts both arguments to VisitTimeRange, so any other type in the
     * sorted list causes a ClassCastException.
     */
    public static class VisitTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            VisitTimeRange l = (VisitTimeRange) lhs;
            VisitTimeRange r = (VisitTimeRange) rhs;
            return compareVisitTime(l, r);
        }


        /**
         * All-day entries sort first. If either side has allDay 1, the result is r minus l, so an
         * all-day left against a timed right gives 0 - 1 = -1. Two all-day entries return 0.
         */
        public int compareVisitTime(VisitTimeRange l, VisitTimeRange r) { //时间格式为HH:mm，全天的排在前面
            int result;
            if (l.getAllDay() != 1 && r.getAllDay() != 1) {
                String leftStartTime = l.getStartTime();
                String rightStartTime = r.getStartTime();
                // 25 is beyond any valid hour or minute, so an empty time sorts after every filled
                // one.
                int leftStartTimeHour = 25;
                int leftStartTimeMinute = 25;
                int rightStartTimeHour = 25;
                int rightStartTimeMinute = 25;
                if (!TextUtils.isEmpty(leftStartTime)) {
                    String[] split = leftStartTime.split(":");
                    leftStartTimeHour = Integer.parseInt(split[0]);
                    leftStartTimeMinute = Integer.parseInt(split[1]);
                }

                if (!TextUtils.isEmpty(rightStartTime)) {
                    String[] split = rightStartTime.split(":");
                    rightStartTimeHour = Integer.parseInt(split[0]);
                    rightStartTimeMinute = Integer.parseInt(split[1]);
                }

                // Hours and then minutes are compared as differences; 09:30 against 10:15 gives 9
                // - 10 = -1.
                if (leftStartTimeHour != rightStartTimeHour) {
                    result = leftStartTimeHour - rightStartTimeHour;
                } else if (leftStartTimeMinute != rightStartTimeMinute) {
                    result = leftStartTimeMinute - rightStartTimeMinute;
                } else {
                    // Equal start times fall back to end times parsed the same way, so 09:00-10:00
                    // sorts before 09:00-11:00.
                    String leftEndTime = l.getEndTime();
                    String rightEndTime = r.getEndTime();
                    int leftEndTimeHour = 25;
                    int leftEndTimeMinute = 25;
                    int rightEndTimeHour = 25;
                    int rightEndTimeMinute = 25;
                    if (!TextUtils.isEmpty(leftEndTime)) {
                        String[] split = leftEndTime.split(":");
                        leftEndTimeHour = Integer.parseInt(split[0]);
                        leftEndTimeMinute = Integer.parseInt(split[1]);
                    }

                    if (!TextUtils.isEmpty(rightEndTime)) {
                        String[] split = rightEndTime.split(":");
                        rightEndTimeHour = Integer.parseInt(split[0]);
                        rightEndTimeMinute = Integer.parseInt(split[1]);
                    }

                    if (leftEndTimeHour != rightEndTimeHour) {
                        result = leftEndTimeHour - rightEndTimeHour;
                    } else {
                        result = leftEndTimeMinute - rightEndTimeMinute;
                    }
                }
            } else {
                result = r.getAllDay() - l.getAllDay();
            }

            return result;
        }
    }


    public static class OrderIndexComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            OrderIndexed l = (OrderIndexed) lhs;
            OrderIndexed r = (OrderIndexed) rhs;
            return compareOrderIndex(l, r);
        }

        public int compareOrderIndex(OrderIndexed l, OrderIndexed r) {
            // A plain difference of indices: 2 against 5 gives -3, so the lower orderIndex comes
            // first.
            return l.getOrderIndex() - r.getOrderIndex();
        }
    }
}
