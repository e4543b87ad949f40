/*
 * Serializable holder for a group of ReportEmployee records, tagged with a type string and a
 * description and carrying its own employee count; type and description have setters here, while
 * the count and list can only be read.
 */
package com.talnodex.report.module.project.model;

import com.talnodex.report.entity.ReportEmployee;

import java.io.Serializable;
import java.util.List;

public class EmployeeGroup implements Serializable{

    private String type;

    private String desc;

    /**
     * Stored apart from employeeArr, so it need not match the list's size.
     */
    private int empCount;

    private List<ReportEmployee> employeeArr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getEmpCount() {
        return empCount;
    }

    public List<ReportEmployee> getEmployeeArr() {
        return employeeArr;
    }
}
