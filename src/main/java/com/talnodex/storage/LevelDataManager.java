/*
 * Queries the v30_md_ent_dictionary table for rows whose parentCode equals the given code, ordered
 * by order_num. Each row is mapped to a CustomerLevel2 by column position, and the handler is only
 * forwarded to BaseLoader.
 */
package com.talnodex.storage;

import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.deprecated._customer.bean.CustomerLevel2;
import com.talnodex.util.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the levels that the device keeps in the enterprise dictionary table under a parent code
 * ("cust_levels" for the customer levels), in their order.
 */
public class LevelDataManager extends BaseLoader {

    public LevelDataManager(BaseView handler) {
        super(handler);
    }

    public List<CustomerLevel2> getLevels(String parentCode) {
        List<CustomerLevel2> levels = new ArrayList<CustomerLevel2>();
        Cursor cursor = null;
        try {
            // The column indexes 0 to 3 below follow this projection order: id, code, text,
            // order_num. Changing one means changing the other.
            cursor = DatabaseHelper.getInstance(SOSApplication.getAppContext()).query("v30_md_ent_dictionary",
                    new String[]{"id", "code", "text", "order_num"}, "parentCode=?", new String[]{parentCode},
                    null, null, "order_num");
            while (cursor != null && cursor.moveToNext()) {
                CustomerLevel2 level = new CustomerLevel2();
                level.setId(cursor.getString(0));
                level.setCode(cursor.getString(1));
                level.setName(cursor.getString(2));
                level.setOrderNum(cursor.getInt(3));
                levels.add(level);
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws. A null cursor skips
            // the loop, so the caller gets an empty list.
            if (cursor != null) {
                cursor.close();
            }
        }
        return levels;
    }
}
