package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.result.BaseStandardResult;

import java.util.List;

/**
 * The answer of the customer search by name: the customers found.
 */
public class CustomerLevelResult extends BaseStandardResult<List<CustomerItem>> {

    /** The result code; "0" is success. */
    public String getCode() {
        return result;
    }

    /** The server's message. */
    public String getMessage() {
        return desc;
    }
}
