/*
 * Unchecked exception that carries the parsed over-limit member info from a failed restore to its
 * error handler; type is stored but has no getter.
 */
package com.talnodex.customer.utils;

import com.talnodex.customer.data.entity.CustomerExceedMembers;

/**
 * Desc: 恢复客户超出上限时抛出，携带超限员工信息
 *
 */

public class ExceedLimitException extends RuntimeException {

    String type;
    CustomerExceedMembers exceedEmpInfo;

    public ExceedLimitException(String type, CustomerExceedMembers exceedEmpInfo) {
        this.type = type;
        this.exceedEmpInfo = exceedEmpInfo;
    }

    public CustomerExceedMembers getExceedEmpInfo() {
        return exceedEmpInfo;
    }
}
