/*
 * Wraps a list of CustomOption2 project options.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.customer.data.entity.CustomOption2;

import java.util.List;

public class ProjectOptionList {
    private List<CustomOption2> projectOptions;

    public List<CustomOption2> getProjectOptions() {
        return projectOptions;
    }



    /**
     * Renders as "Data{projectOptions=...}" using the list's own toString, and prints "null" for
     * an unset list.
     */
    @Override
    public String toString() {
        return "Data{" +
                "projectOptions=" + projectOptions +
                '}';
    }
}
