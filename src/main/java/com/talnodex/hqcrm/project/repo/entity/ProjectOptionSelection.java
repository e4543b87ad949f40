/*
 * Pairs an option code with the list of values selected for it.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.util.List;

public class ProjectOptionSelection {
    private String optionCode;
    private List<String> selections;

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public List<String> getSelections() {
        return selections;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getSelections.
     */
    public void setSelections(List<String> selections) {
        this.selections = selections;
    }
}
