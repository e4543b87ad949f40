package com.talnodex.storage.menu;

import com.talnodex.db.entity.Employee;
import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * Turns the people kept on the device into the items of the pickers and menus.
 */
public class DbManager {

    private static final DbManager INSTANCE = new DbManager();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /** The employee as a picker item: code, name and chat account. */
    public MenuItem toMenuItem(Employee employee) {
        MenuItem item = new MenuItem(employee.getCode());
        item.setName(employee.getName());
        item.setImAccount(employee.getLoginId());
        return item;
    }
}
