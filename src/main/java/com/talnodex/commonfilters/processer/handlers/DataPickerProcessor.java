/*
 * Applies a pick from DataPickerHelper to an OrgIntentFilterData. The selected ids replace the
 * filter's selected list, and a summary text becomes both the label and the value. The Intent is
 * ignored and, unlike ApproveOrganizationProcessor, the helper's selection is not cleared here.
 * resetFilter blanks the text and value and empties both selected lists when they exist.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门员工选择
 */
public class DataPickerProcessor implements FilterProcessor<List<MenuItem>, com.talnodex.commonfilters.entity.OrgIntentFilterData>
{
    @Override
    public List<MenuItem> applyFilter(Intent data, com.talnodex.commonfilters.entity.OrgIntentFilterData filterData, TextView desc)
    {
        ArrayList<MenuItem> items = DataPickerHelper.getSelectedItems();
        ArrayList<String> idList = new ArrayList<String>();
        for(MenuItem item : items){
            idList.add(item.getId());
        }
        // clear then addAll keeps the same list object. getSelected must not be null here,
        // although resetFilter checks for null.
        filterData.getSelected().clear();
        filterData.getSelected().addAll(idList);

        StringBuilder sb = new StringBuilder();
        if (!items.isEmpty() ) {
            // With more than three items, the count follows the first three names. For example,
            // seven items give "A,B,C" + deng + "7" + ren.
            if(items.size() > 3){
                for(int i = 0; i < 3; i++){
                    MenuItem item = items.get(i);
                    if(i == 2){
                        sb.append(item.getName() + StringResolver.resolve(R.string.deng));
                    }else{
                        sb.append(item.getName() + ",");
                    }
                }
                sb.append(items.size() + StringResolver.resolve(R.string.ren));
            }else{
                for(int i = 0; i < items.size(); i++){
                    MenuItem item = items.get(i);
                    if(i == items.size() - 1){
                        sb.append(item.getName());
                    }else{
                        sb.append(item.getName() + ",");
                    }

                }
            }

        }

        // With no selection the value and desc text both become "".
        if(!TextUtils.isEmpty(sb.toString())){
            desc.setText(sb.toString());
            filterData.setValue(sb.toString());
        }else{
            desc.setText("");
            filterData.setValue("");
        }

        return items;
    }

    @Override
    public void resetFilter(com.talnodex.commonfilters.entity.OrgIntentFilterData filterData, TextView tvDesc)
    {
        tvDesc.setText("");
        filterData.setValue("");
        // These null checks let reset work on a filter whose lists were never created.
        if (filterData.getSelected() != null) {
            filterData.getSelected().clear();
        }
        if (filterData.getSelectedOrgEmp() != null) {
            filterData.getSelectedOrgEmp().clear();
        }

    }
}
