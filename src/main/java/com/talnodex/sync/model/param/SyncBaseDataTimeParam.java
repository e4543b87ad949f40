/*
 * Holds the list of type names that SyncDataRequest.requestSync sends as its parameters; toString
 * prints them.
 */
package com.talnodex.sync.model.param;

import java.util.List;

public class SyncBaseDataTimeParam {
    private List<String> types;

    public void setTypes(List<String> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "SyncBaseDataTimeParam{" +
                "types=" + types +
                '}';
    }
}
