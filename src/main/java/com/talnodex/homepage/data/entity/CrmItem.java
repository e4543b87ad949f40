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
    }
}
