/*
 * Holds a schedule split into route visits, kept as nested lists, and ordinary visits. Both item
 * types are non-static inner classes that expose customer, location, time and execution fields
 * through getters. Equality and hashing for each item type go by custCode alone, so sets and list
 * lookups treat two visits to the same customer as one.
 */
package com.talnodex.visit.entity;

import java.util.List;

public class ScheduleResult {
    /**
     * These are string flag values. getIsExcute on either item type returns a raw string, so
     * compare it with these using equals rather than ==.
     */
    public static final String FLAG_HAS_EXCUTE = "1";
    public static final String FLAG_NOT_EXCUTE = "0";

    /**
     * Nested list: each inner list is one group of RouteVisitItem, and getRouteSchedule returns
     * the nested list itself.
     */
    private List<List<RouteVisitItem>> routeSchedule;
    private List<OrdinaryVisitItem> ordinarySchedule;

    private List<Object> routeInfo;

    public List<List<RouteVisitItem>> getRouteSchedule() {
        return routeSchedule;
    }

    public List<OrdinaryVisitItem> getOrdinarySchedule() {
        return ordinarySchedule;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ScheduleResult.
     * Coordinates and times are strings, and any parsing is left to callers.
     */
    public class OrdinaryVisitItem {
        private String custCode;
        private String name;
        private String longitude;
        private String latitude;
        private String address;

        private String startTime;
        private String endTime;
        private String isExcute;

        public String getCustCode() {
            return custCode;
        }

        public String getName() {
            return name;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getAddress() {
            return address;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsExcute() {
            return isExcute;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equals = false;
            if (obj != null && OrdinaryVisitItem.class.isInstance(obj)) {
                OrdinaryVisitItem other = (OrdinaryVisitItem) obj;
                // Compares custCode only, so two items for the same customer at different times
                // are equal; this matches hashCode below.
                equals = other.getCustCode().equals(this.custCode);
            }

            return equals;
        }

        @Override
        public int hashCode() {
            return custCode == null ? 0 : custCode.hashCode();
        }
    }

    /**
     * Same shape as OrdinaryVisitItem plus routeId and orderNo.
     */
    public class RouteVisitItem {
        private String custCode;
        private String name;
        private String longitude;
        private String latitude;
        private String address;

        private String routeId;

        private String startTime;
        private String endTime;
        private String isExcute;
        private String orderNo;

        public String getCustCode() {
            return custCode;
        }

        public String getName() {
            return name;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getAddress() {
            return address;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getIsExcute() {
            return isExcute;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equals = false;
            if (obj != null && RouteVisitItem.class.isInstance(obj)) {
                RouteVisitItem other = (RouteVisitItem) obj;
                // Customer code alone decides equality, so one customer on two routes compares
                // equal; hashCode is consistent with this.
                equals = other.getCustCode().equals(this.custCode);
            }

            return equals;
        }

        @Override
        public int hashCode() {
            return custCode == null ? 0 : custCode.hashCode();
        }
    }
}
