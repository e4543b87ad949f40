/*
 * Builds SortItem objects from a name and a value. The package-level implementation only stores
 * both for its getters and does no checks, so a null name is kept as it is.
 */
package com.talnodex.hqcrm.crmcommon.sort;

public class SortItemFactory {

    public static SortItem create(String name, int value) {
        return new SortItemImpl(name, value);
    }

    static class SortItemImpl implements SortItem {

        private String name;
        private int value;

        SortItemImpl(String name, int value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getSortName() {
            return name;
        }

        @Override
        public int getSortValue() {
            return value;
        }
    }
}
