/*
 * Holds a contract list and its total money, and maps numeric approval codes to localized status
 * text. getApproveStatusText compares its argument with the six APPROVE_ constants and looks up a
 * string resource through StringResolver. Each nested Contract keeps its values as strings. A
 * Contract may carry a list of ContractProduct entries, of which only the product name is
 * readable.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * ContractSummary <br>
 * 合同概况
 */

public class ContractSummary {

    /**
     * Approval codes span -2 to 3, and these six are the only values getApproveStatusText turns
     * into text.
     */
    public static final int APPROVE_REVOKE = -1;//已撤销
    public static final int APPROVE_NOTSTART = -2;//未提交审批
    public static final int APPROVE_WAIT = 0;//审批中
    public static final int APPROVE_PASS = 1;//审批通过
    public static final int APPROVE_NOTPASS = 2;//审批不通过
    public static final int APPROVE_CANCELLED = 3;//已作废

    /**
     * The getter returns this list as stored, so it is null if it was never filled.
     */
    private List<Contract> contracts;
    /**
     * Primitive double, so it reads as 0.0 when never set rather than null.
     */
    private double totalMoney;

    public List<Contract> getContracts() {
        return contracts;
    }

    /**
     * Tests the code against each constant in turn. For example, 2 matches APPROVE_NOTPASS and
     * yields the R.string.shenpiweitongguo text, while 4 matches nothing and falls through to the
     * end.
     */
    public static String getApproveStatusText(int approveStatus) {
        if (approveStatus == APPROVE_WAIT) {
            return StringResolver.getString(R.string.apply_wait_tips);
        } else if (approveStatus == APPROVE_PASS) {
            return StringResolver.getString(R.string.shenpitongguo);
        } else if (approveStatus == APPROVE_NOTPASS) {
            return StringResolver.getString(R.string.shenpiweitongguo);
        } else if (approveStatus == APPROVE_REVOKE) {
            return StringResolver.getString(R.string.yichexiao);
        } else if (approveStatus == APPROVE_NOTSTART) {
            return StringResolver.getString(R.string.weitijiaoshenpi);
        } else if (approveStatus == APPROVE_CANCELLED) {
            return StringResolver.getString(R.string.zuofei);
        }
        // Unmapped codes return an empty string here rather than null.
        return "";
    }

    public double getTotalMoney() {
        return totalMoney;
    }


    /**
     * 合同信息
     */
    public static class Contract {

        /**
         * Every Contract field is a String, including totalPrice and the dates, so numeric or date
         * handling is left to callers.
         */
        private String approveId;
        private String contractNumber;
        private String createdBy;
        private String createdOn;
        /**
         * Held as text while getApproveStatusText takes an int, so it must be parsed before it can
         * be mapped to a label.
         */
        private String currentApproveStatus;
        private String customerCode;
        private String customerContactName;
        private String customerContactPhone;
        private String entCode;
        private String id;
        private String lastUpdatedBy;
        private String lastUpdatedOn;
        private String name;
        private String orderNumber;
        private String projectId;
        private String projectName;
        private String receipts;
        private String serviceEndDate;
        private String serviceStartDate;
        private String signDate;
        private String signEmployeeName;
        private String status;
        private String templateId;
        private String totalPrice;
        /**
         * getProducts returns this list unchanged, so it is null when never assigned.
         */
        private List<ContractProduct> products;

        public String getReceipts() {
            return receipts;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getSignEmployeeName() {
            return signEmployeeName;
        }

        /**
         * 合同产品
         */
        public static class ContractProduct {
            private String code;
            private String productName;

            public String getProductName() {
                return productName;
            }
        }

        public List<ContractProduct> getProducts() {
            return products;
        }

        public String getApproveId() {
            return approveId;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getCurrentApproveStatus() {
            return currentApproveStatus;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getServiceEndDate() {
            return serviceEndDate;
        }

        public String getSignDate() {
            return signDate;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }

}
