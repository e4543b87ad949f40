/*
 * Actual receipt, which extends ReceiptPlan so it carries all plan fields plus the receipt id,
 * approval id and status, receipt date, received amount and payee. Every field is read only
 * through getters; nothing in the class sets them.
 */
package com.talnodex.hqcrm.receipt.model;

public class ReceiptRecord extends ReceiptPlan {

    /**
     * 回款。id。
     */
    private String receiptId;

    /**
     * approval id
     */
    private String approveId;

    /**
     * Approval state as a number; its values are not given here.
     */
    private int approveStatus;

    /**
     * 回款日期。
     */
    private long receiptsDate;

    /**
     * 回帐金额。
     */
    private String receiptsPrice;


    /**
     * 回款人。
     */
    private Payee payee;

    public int getApproveStatus() {
        return approveStatus;
    }

    /**
     * Person who received the payment; only the name is exposed.
     */
    public static class Payee {

        /**
         * 回款人员工编号。
         */
        private String code;

        /**姓名 */
        private String name;

        public String getName() {
            return name;
        }
    }

    public Payee getPayee() {
        return payee;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public long getReceiptsDate() {
        return receiptsDate;
    }

    public String getReceiptsPrice() {
        return receiptsPrice;
    }

    public String getApproveId() {
        return approveId;
    }

}
