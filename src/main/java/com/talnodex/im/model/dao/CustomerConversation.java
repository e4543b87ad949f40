package com.talnodex.im.model.dao;

import com.hyphenate.chat.EMConversation;
import com.talnodex.customer.data.entity.CustomerDetail;

/**
 * A followed customer shown among the chat conversations: its row opens the customer's message
 * stream. Its id is the customer's code.
 */
public class CustomerConversation extends EMConversation {

    private final String customerCode;
    private final String customerName;

    public CustomerConversation(CustomerDetail customer) {
        super(customer.getCode(), EMConversationType.Chat);
        this.customerCode = customer.getCode();
        this.customerName = customer.getName();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }
}
