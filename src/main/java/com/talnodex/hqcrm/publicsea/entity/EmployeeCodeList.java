/*
 * Holds a list of employee code strings, read through one getter.
 */
package com.talnodex.hqcrm.publicsea.entity;

import java.util.List;

public class EmployeeCodeList {
    private List<String> employeeCodes;

    public List<String> getEmployeeCodes() {
        return employeeCodes;
    }
}
