/*
 * Builds a tree of area menu items from the area database, rooted at a single entry named 全国 with
 * code 0. provideItems creates the root and calls expandChildren, which queries the rows whose
 * parent_code equals the node's code, turns each row into a child MenuItem and recurses through
 * expandIfNeeded. Recursion stops at rows of level 2 or higher and at four fixed codes, so deeper
 * areas are never loaded. Every query runs synchronously on the calling thread.
 */
package com.talnodex.basechoose.data;

import android.database.Cursor;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.basechoose.loader.MenuItemPresenter;
import com.talnodex.deprecated._customernew.entity.SortableItem;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class AreaMenuProvider implements MenuItemPresenter.ItemProvider {

    /**
     * The helper is looked up once per provider instance, using the table name held by the
     * application object.
     */
    private DatabaseHelper areaDatabase = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);

    @Override
    public List<MenuItem> provideItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem = new MenuItem();
        menuItem.setName("全国");
        menuItem.setCode("0");
        expandChildren(menuItem);
        menuItems.add(menuItem);
        return menuItems;
    }

    /**
     * 查询子级区域
     * @param parentCode
     * @return {@link com.talnodex.deprecated._customernew.entity.SortableItem}
     */
    private List<SortableItem> queryChildAreas(String parentCode) {
        List<SortableItem> menuItems = new ArrayList<>();
        // Child rows come back ordered by the code column.
        Cursor cursor = areaDatabase.query("m60_areas", null, "parent_code=?", new String[]{parentCode}, null, null, "code");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SortableItem sortItem = new SortableItem();
                sortItem.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
                sortItem.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                sortItem.setLevel(cursor.getInt(cursor.getColumnIndex("LEVELS")));
                Log.i("getAreaItem", "name=" + cursor.getString(cursor.getColumnIndex("NAME")) + ", code =" + cursor.getString(cursor.getColumnIndex("CODE")) + ", levels = " + cursor.getInt(cursor.getColumnIndex("LEVELS")));
                menuItems.add(sortItem);
            }
            cursor.close();
        }
        return menuItems;
    }

    private void expandChildren(MenuItem parent) {
        List<SortableItem> children = queryChildAreas(parent.getCode());
        // A leaf still gets a child count of 1, the same value each child is given before it is
        // expanded.
        if (children.isEmpty()) {
            parent.setHasChildren(false);
            parent.setChildCount(1);
        } else {
            parent.setHasChildren(true);
            ArrayList<MenuItem> childMenuItems = new ArrayList<>();
            for (SortableItem areaItem : children) {
                MenuItem menuItem = new MenuItem();
                menuItem.setIsChild(true);
                menuItem.setParent(parent);
                menuItem.setName(areaItem.getName());
                menuItem.setCode(areaItem.getCode());
                menuItem.setChildCount(1);
                menuItem.setParentCode(parent.getCode());
                childMenuItems.add(menuItem);
                expandIfNeeded(menuItem, areaItem);
            }
            parent.setChildren(childMenuItems);
            // The child count is then overwritten with the real number of children, for example 3
            // for a node with three rows.
            parent.setChildCount(childMenuItems.size());
        }
    }

    private void expandIfNeeded(MenuItem menuItem, SortableItem areaItem) {
        // A level-1 row whose code is not in the list is expanded to its own children, while a
        // level-2 row or one of the listed codes stays unexpanded, with hasChildren never set and
        // a child count of 1.
        if (areaItem.getLevel() < 2 && !isSpecialRegion(areaItem)) {
            expandChildren(menuItem);
        }
    }

    // These codes are not expanded further below the first level
    private boolean isSpecialRegion(SortableItem areaItem) {
        return "110000".equals(areaItem.getCode()) || "310000".equals(areaItem.getCode()) ||
                "120000".equals(areaItem.getCode()) || "500000".equals(areaItem.getCode());
    }
}
