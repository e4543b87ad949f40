/*
 * Holds options for a project or customer selector: title, customer, organisation and project ids,
 * type and the selected items.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamSelector extends ParamBase {
    /**
     * These are the two type values named here. isValid does not compare type against them, so any
     * type string passes.
     */
    public static final String TYPE_PROJECT = "project";
    public static final String TYPE_CUSTOMER = "customer";

    private String title;
    private String customerCode;
    private String orgCode;
    private String projectId;
    private String type;
    /**
     * A single string. This class does not split or parse it.
     */
    private String selectedItems;

    @Override
    public boolean isValid() {
        // Always passes, so every getter may return null.
        return true;
    }

    public String getTitle() {
        return title;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getType() {
        return type;
    }

    public String getSelectedItems() {
        return selectedItems;
    }
}
