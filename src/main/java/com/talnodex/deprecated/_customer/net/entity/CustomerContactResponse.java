package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.result.BaseStandardResult;

import java.util.List;

/**
 * The answer of a contact creation: the contacts created.
 */
public class CustomerContactResponse extends BaseStandardResult<List<CreateCustomerContactData>> {

    /** The server's message. */
    public String getMessage() {
        return desc;
    }
}
