/*
 * Serializable snapshot of a filter screen's state: a type string, the list of filter entries and
 * a vertical scroll offset. The entry list is stored and returned by reference, so changes made
 * through it show up in the snapshot.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.List;

public class FilterState implements Serializable {
    private String type;
    private List<FilterData> data;
    private float scrollY;

    public void setType(String type) {
        this.type = type;
    }

    public List<FilterData> getData() {
        return data;
    }

    public void setData(List<FilterData> data) {
        this.data = data;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }
}
