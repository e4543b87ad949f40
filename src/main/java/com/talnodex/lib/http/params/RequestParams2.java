package com.talnodex.lib.http.params;

/**
 * The parameter builder under the name some screens use; it builds the same form.
 */
public class RequestParams2 extends RequestParamsBuilder {

    public static RequestParams2 create() {
        return new RequestParams2();
    }
}
