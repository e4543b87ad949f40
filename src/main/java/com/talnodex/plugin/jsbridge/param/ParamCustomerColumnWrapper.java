package com.talnodex.plugin.jsbridge.param;

/**
 * Wraps a ParamCustomerColumn under a params field. It is not a ParamBase, so it has no validation
 * of its own.
 */
public class ParamCustomerColumnWrapper {

    private ParamCustomerColumn params;

    public ParamCustomerColumn getParams() {
        return params;
    }

    @Override
    public String toString() {
        // The label printed is ChooseCustomerColumnEntityWrapper, not the class name.
        return "ChooseCustomerColumnEntityWrapper{" +
                "params=" + params +
                '}';
    }
}
