/*
 * Node of a selectable tree: a code and name, checked and expanded flags for display, parent and
 * child links, and the source record as raw. AddressDataManager links the nodes, and presenters
 * flip the checked flag on these shared objects.
 */
package com.talnodex.customer.page.data_select;

import java.util.List;

/**
 * 选择项
 */

public class SelectItem {
    private String code;
    private String name;

    private boolean isChecked;
    private boolean isExpanded;

    /**
     * Null for a root; code-based ancestor checks walk these links upward.
     */
    private SelectItem parent;
    private List<SelectItem> children;

    private Object raw;//数据源数据

    public SelectItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public List<SelectItem> getChildren() {
        return children;
    }

    public void setChildren(List<SelectItem> children) {
        this.children = children;
    }

    public SelectItem getParent() {
        return parent;
    }

    public void setParent(SelectItem parent) {
        this.parent = parent;
    }

    public Object getRaw() {
        return raw;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    @Override
    public String toString() {
        // Parent and children are left out, so printing a node never walks the tree.
        return "Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", raw=" + raw +
                '}';
    }
}
