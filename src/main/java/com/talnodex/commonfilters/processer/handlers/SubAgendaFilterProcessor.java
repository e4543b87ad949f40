/*
 * Handles a filter whose items are checked in place. applyFilter does nothing and returns null.
 * resetFilter sets each item's checked flag back to its default.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class SubAgendaFilterProcessor implements FilterProcessor<List<MenuItem>, SettingFilterData>
{
    @Override
    public List<MenuItem> applyFilter(Intent data, SettingFilterData settingFilterData, TextView desc)
    {
        return null;
    }

    @Override
    public void resetFilter(SettingFilterData filterData, TextView tvDesc)
    {
        // A null list leaves nothing to reset, and the view is never touched.
        List<ListFilterData2.ListItem> items = filterData.getItems();
        if (items != null) {
            for (ListFilterData2.ListItem itm : items) {
                // isChecked follows isDefault: default items become checked and all others
                // unchecked.
                if (itm.isDefault) {
                    itm.isChecked = true;
                } else {
                    itm.isChecked = false;
                }

            }
        }

    }
}
