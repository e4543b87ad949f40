/*
 * Groups changes by name, each listing phone numbers to add and to delete; fields are
 * package-private with no setters.
 */
package com.talnodex.sync;

import java.util.List;

public class ChangeSet {

    List<ChangeItem> items;

    public List<ChangeItem> getItems() {
        return items;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ChangeSet.
     */
    public class ChangeItem {

        String name;
        List<String> newTelPhone;
        List<String> deleteTelPhone;

        public String getName() {
            return name;
        }

        public List<String> getDeleteTelPhone() {
            return deleteTelPhone;
        }

        public List<String> getNewTelPhone() {
            return newTelPhone;
        }
    }
}
