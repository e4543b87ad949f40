/*
 * One pending sale order row, filled from the list response inside SaleOrderPage. Most fields can
 * only be read. money, isBigThanWan and descMsg have setters, so callers can change them after
 * conversion. Equality and hashing depend only on id, so rows can be matched or deduplicated
 * across page loads even when their other fields differ.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

/**
 * 待销售订单实体行
 */
public class SaleOrderItem {

    private String id;
    private String name;
    private StageInfo salesStage;   // 阶段
    private CustomerInfo customer;
    /**
     * Kept as the string from the response; setMoney lets callers replace the text after
     * conversion.
     */
    private String money;
    private String workRecordContent;
    private String status;
    private long createTime;
    private boolean isBigThanWan;
    private String  descMsg;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public StageInfo getSalesStage() {
        return salesStage;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWorkRecordContent() {
        return workRecordContent;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isBigThanWan() {
        return isBigThanWan;
    }

    /**
     * The setter and the getter isBigThanWan() both use the field isBigThanWan.
     */
    public void setBigThanWan(boolean bigThanWan) {
        isBigThanWan = bigThanWan;
    }

    public static class StageInfo {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class CustomerInfo {
        private String code;
        private String name;

        public String getName() {
            return name;
        }
    }

    public void setDescMsg(String msg) {
        descMsg = msg;
    }

    /**
     * Two rows are equal when their ids are equal, whatever the other fields hold; for example,
     * ids "42" and "42" with different money compare equal. Two rows whose ids are both null also
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SaleOrderItem item = (SaleOrderItem) obj;

        if (id != null) {
            if (!id.equals(item.id)) {
                return false;
            }
        } else {
            if (item.id != null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id, so equal rows share a hash; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
