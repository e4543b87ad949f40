package com.talnodex.hqcrm.awaitsaleorder.model.entity;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.List;

/**
 * The sort options that SortPopMenuFragment lists; each item carries its sort field and order.
 */
public class SortEntity implements Serializable {

    private List<MenuItem> menuItems;

    public SortEntity(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}
