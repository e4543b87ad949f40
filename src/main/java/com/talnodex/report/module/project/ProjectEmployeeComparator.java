package com.talnodex.report.module.project;

import com.talnodex.report.entity.ReportEmployee;

import java.util.Comparator;

/**
 * Orders employees by their days of normal attendance (travel days count as leave), then by
 * name; ascending or descending.
 */
public class ProjectEmployeeComparator implements Comparator<ReportEmployee> {

    private final boolean ascending;

    public ProjectEmployeeComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(ReportEmployee lhs, ReportEmployee rhs) {
        int result = Integer.compare(lhs.getNormal(), rhs.getNormal());
        if (result == 0) {
            result = String.valueOf(lhs.getEmployeeName()).compareTo(String.valueOf(rhs.getEmployeeName()));
        }
        return ascending ? result : -result;
    }
}
