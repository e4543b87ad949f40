/*
 * Applies a pick from DataPickerHelper to an OrganizationFilterData. The selected ids replace the
 * filter's selected list, the chosen MenuItems go to the view as ellipsis data, and a summary
 * becomes the value. ProcessorCache reaches this class through the DataPickerHelper class key.
 * resetFilter chooses its default label by filter type, wode for project and suoyouyuangong
 * otherwise. It also clears both the selected ids and directlyDepts.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门员工处理器
 */
public class EmployeeSelectProcessor implements FilterProcessor<List<MenuItem>, OrganizationFilterData>
{
    @Override
    public List<MenuItem> applyFilter(Intent data, OrganizationFilterData filterData, TextView desc)
    {
        ArrayList<MenuItem> items = DataPickerHelper.getSelectedItems();
        ArrayList<String> idList = new ArrayList<String>();
        for (MenuItem item : items) {
            idList.add(item.getId());
        }
        filterData.getSelected().clear();
        // Ids replace the previous selection in place rather than being added to it.
        filterData.getSelected().addAll(idList);
        StringBuilder sb = new StringBuilder();
        if (items != null && !items.isEmpty()) {
            // With more than three items, A,B,C,D gives "A,B,C等", with no count, unlike
            // DataPickerProcessor.
            if (items.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    MenuItem item = items.get(i);
                    if (i == 2) {
                        sb.append(item.getName() + "等");
                    } else {
                        sb.append(item.getName() + ",");
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    MenuItem item = items.get(i);
                    if (i == items.size() - 1) {
                        sb.append(item.getName());
                    } else {
                        sb.append(item.getName() + ",");
                    }
                }
            }
        }
        // desc must be an AutoEllipsisTextView whenever something is chosen. With nothing chosen
        // the value becomes suoyouyuangong and desc shows that value.
        if (!TextUtils.isEmpty(sb.toString())) {
            ((AutoEllipsisTextView) desc).setAutoEllipsisData(items);
            // The summary is stored only as value; the view shows the items themselves.
            filterData.setValue(sb.toString());
        } else {
            String value = StringResolver.resolve(R.string.suoyouyuangong);
            desc.setText(value);
            filterData.setValue(value);
        }
        return items;
    }
    @Override
    public void resetFilter(OrganizationFilterData filterData, TextView tvDesc)
    {
        String value;
        // The constant is compared first, so a null type falls through to suoyouyuangong.
        if ("project".equals(filterData.getType())) {
            value = StringResolver.resolve(R.string.wode);
        } else {
            value = StringResolver.resolve(R.string.suoyouyuangong);
        }
        tvDesc.setText(value);
        filterData.setValue(value);
        filterData.getSelected().clear();
        // directlyDepts is cleared only on reset; applyFilter never touches it.
        filterData.getDirectlyDepts().clear();

    }
}
