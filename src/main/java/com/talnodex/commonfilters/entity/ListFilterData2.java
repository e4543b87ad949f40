/*
 * Serializable data for a list filter: a title and a list of named, coded items, laid out in rows
 * of itemsPerLine and chosen singly or several at once. Each ListItem carries its own default and
 * checked flags, which the view reads and changes directly. The filter is hidden when it has no
 * items.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.List;

public class ListFilterData2 implements FilterData, Serializable {

    public static class ListItem implements Serializable {
        public String name;
        public String code;
        public boolean isDefault;
        public boolean isChecked;

        public ListItem() {

        }

        public ListItem(String name, String code) {
            this();
            this.name = name;
            this.code = code;
        }

        /**
         * Every item hashes to 0, which stays consistent with equals comparing only code but puts
         * all items in one hash bucket.
         */
        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) return false;
            if (o instanceof ListItem) {
                ListItem item = (ListItem) o;
                // Equality depends only on code, so two items with different names but the same
                // code are equal; this item's code must not be null.
                return code.equals(item.code);
            }
            return false;
        }

        @Override
        public String toString() {
            return "name : " + name + ", code : " + code;
        }
    }

    private String title;
    private List<ListItem> items;
    private boolean isMultipleSelected;
    private int index;
    /**
     * Defaults to three items per row; ListFilterView2 divides by this value, so it must not be 0.
     */
    private int itemsPerline = 3;
    private boolean expanded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    public boolean isMultipleSelected() {
        return isMultipleSelected;
    }

    public void setMultipleSelected(boolean isMultipleSelected) {
        this.isMultipleSelected = isMultipleSelected;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getItemsPerLine() {
        return itemsPerline;
    }

    public void setItemsPerLine(int itemsPerline) {
        this.itemsPerline = itemsPerline;
    }

    /**
     * Whether the list opens with all its items shown; the project filters ask for it.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isHidden() {
        if (items == null || items.isEmpty()) {
            return true;
        }
        return false;
    }
}
