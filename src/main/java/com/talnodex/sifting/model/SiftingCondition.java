package com.talnodex.sifting.model;

import com.talnodex.sifting.entity.SiftingItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a sifting panel opens with: the conditions already chosen.
 */
public class SiftingCondition implements Serializable {

    private List<SiftingItem> items = new ArrayList<SiftingItem>();

    public List<SiftingItem> getItems() {
        return items;
    }

    public void setItems(List<SiftingItem> items) {
        this.items = items;
    }
}
