package com.talnodex.homepage.data.entity;

/**
 * One focused customer as the CRM lists it: the customer, when it last changed, and what the
 * latest work on it was.
 */
public class CrmItem {

    private String customerCode;
    private String customerName;
    private String time;
    private Detail detail;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getTime() {
        return time;
    }

    public Detail getDetail() {
        return detail;
    }

    /** The latest work on the customer: who did it, of which type, and what it says. */
    public static class Detail {

        private String empCode;
        private String type;
        private String typeInfo;
        private String content;
        private String followId;
        private String customerCode;
        private String followTime;
        private String businessId;

        public String getEmpCode() {
            return empCode;
        }

        public String getType() {
            return type;
        }

        public String getTypeInfo() {
            return typeInfo;
        }

        public String getContent() {
            return content;
        }

        /** The follow-up record, when the work is a follow-up (type "7"). */
        public String getFollowId() {
            return followId;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getFollowTime() {
            return followTime;
        }

        /** The visit, when the work is a visit. */
        public String getBusinessId() {
            return businessId;
        }
    }
}
