package com.talnodex.deprecated._customer.net.entity;

import com.google.gson.JsonElement;
import com.talnodex.base.http.result.BaseStandardResult;

/**
 * The answer of a contact update.
 */
public class CustomerDetailResult extends BaseStandardResult<JsonElement> {

    /** The server's message. */
    public String getMessage() {
        return desc;
    }
}
