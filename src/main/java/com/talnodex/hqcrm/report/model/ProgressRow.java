/*
 * Holds one row of a progress table: the inherited code, name and type, plus counts for added
 * customers, added projects, visits and phone calls, and an index. Four nested comparators each
 * sort rows in ascending order by one count, casting both arguments and returning the sign of the
 * difference.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

public class ProgressRow extends BaseItem {

    /** 新增客户数量 */
    private int addCustomers;
    /** 新增项目数量 */
    private int addProjects;
    /** 拜访数量 */
    private int visitNum;
    /** 电话数量 */
    private int phoneNum;

    /** 索引 */
    private int index;

    /**
     * Assigns every field, including the protected BaseItem fields, so a row is complete after
     * construction. No method changes the counts afterward, though the inherited setters can
     * change code, name and type.
     */
    public ProgressRow(String code, String name, String type, int addCustomers, int addProjects, int visitNum, int phoneNum, int index) {
        this.code = code;
        this.name = name;
        this.type = type;
        this.addCustomers = addCustomers;
        this.addProjects = addProjects;
        this.visitNum = visitNum;
        this.phoneNum = phoneNum;
        this.index = index;
    }

    /**
     * index is stored as given, and none of the comparators use it.
     */
    public int getIndex() {
        return index;
    }

    public int getAddCustomers() {
        return addCustomers;
    }

    public int getAddProjects() {
        return addProjects;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public int getPhoneNum() {
        return phoneNum;
    }

    /**
     * Raw Comparator: both arguments must be ProgressRow, or compare throws ClassCastException.
     */
    public static class VisitNumComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareVisitNum((ProgressRow) o1, (ProgressRow) o2);
        }

        public int compareVisitNum(ProgressRow o1, ProgressRow o2) {
            // Example: visit counts 7 and 12 give -5, so the result is -1 and the row with 7
            // visits sorts first.
            return o1.getVisitNum() - o2.getVisitNum() > 0 ? 1 : (o1.getVisitNum() - o2.getVisitNum() < 0 ? -1 : 0);
        }
    }

    public static class AddProjectsComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareAddProjects((ProgressRow) o1, (ProgressRow) o2);
        }

        public int compareAddProjects(ProgressRow o1, ProgressRow o2) {
            return o1.getAddProjects() - o2.getAddProjects() > 0 ? 1 : (o1.getAddProjects() - o2.getAddProjects() < 0 ? -1 : 0);
        }
    }

    public static class AddCustomersComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareAddCustomers((ProgressRow) o1, (ProgressRow) o2);
        }

        public int compareAddCustomers(ProgressRow o1, ProgressRow o2) {
            return o1.getAddCustomers() - o2.getAddCustomers() > 0 ? 1 : (o1.getAddCustomers() - o2.getAddCustomers() < 0 ? -1 : 0);
        }
    }

    public static class PhoneNumComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return comparePhoneNum((ProgressRow) o1, (ProgressRow) o2);
        }

        public int comparePhoneNum(ProgressRow o1, ProgressRow o2) {
            // Applies the same sign-based ascending order to phoneNum.
            return o1.getPhoneNum() - o2.getPhoneNum() > 0 ? 1 : (o1.getPhoneNum() - o2.getPhoneNum() < 0 ? -1 : 0);
        }
    }
}
