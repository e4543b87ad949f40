/*
 * Serializable holder for a list of popup-menu MenuItem entries, so the list can be passed as one
 * object; data stays null until setData.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.List;

public class MenuItemList implements Serializable {

    private List<MenuItem> data;

    public List<MenuItem> getData() {
        return data;
    }

    public void setData(List<MenuItem> data) {
        this.data = data;
    }

}
