package com.talnodex.customer.data.entity;

/**
 * One e-mail sent to a customer, as the server lists it (customer, its department, whether the
 * customer receives e-mail).
 */
public class EmailSendRecord {

    private String customerCode;
    private String customerName;
    private String deptCode;
    private String email;
    private String sendTime;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getEmail() {
        return email;
    }

    public String getSendTime() {
        return sendTime;
    }
}
