/*
 * Takes the ArrayList of ItemModel from the items extra. It stores that list in params under
 * selected_customers and in the result map, builds a name summary as value, and shows the names as
 * Employee ellipsis items. A missing extra changes nothing and returns null. resetFilter puts an
 * empty list in params, clears the results and shows quanbu.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.db.entity.Employee;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户选择
 */
public class CustomerSelectProcessor implements FilterProcessor<ArrayList<ItemModel>, IntentFilterData2>
{
    @Override
    public ArrayList<ItemModel> applyFilter(Intent data, IntentFilterData2 filterData, TextView tvDesc)
    {
        ArrayList<ItemModel> items = (ArrayList<ItemModel>)data.getSerializableExtra("items");
        // A null extra skips every update, and the caller gets null back.
        if (items != null) {
            filterData.getParams().put("selected_customers", items);
            filterData.getResult().put(filterData.getIndex(), items);
            int size = items.size();
            StringBuilder sb = new StringBuilder();
            // Four or more names give three names ending in 等. For example, A,B,C,D gives
            // "A,B,C等". Three or fewer are joined with commas, and an empty list gives "".
            if(size > 3){
                for(int i = 0; i < 3; i++){
                    String name = items.get(i).getName();
                    if(i == 2){
                        sb.append(name).append("等");
                    }else{
                        sb.append(name).append(",");
                    }
                }
            }else{
                for(int i = 0; i < size; i++){
                    String name = items.get(i).getName();
                    if(i == size - 1){
                        sb.append(name);
                    }else{
                        sb.append(name).append(",");
                    }
                }
            }
            List<AutoEllipsisTextView.AutoEllipsisItem> rItms = new ArrayList<>();
            for(ItemModel model : items){
                // Employee objects here only carry names for the ellipsis view.
                Employee nameItem = new Employee();
                nameItem.setName(model.getName());
                rItms.add(nameItem);
            }
            filterData.setValue(sb.toString());
            // The cast has no check, so this processor needs an AutoEllipsisTextView. The summary
            // goes only to value, not to the view's text.
            AutoEllipsisTextView autoEllipsisTextView = (AutoEllipsisTextView) tvDesc;
            autoEllipsisTextView.setAutoEllipsisData(rItms);
        }
        return items;
    }

    @Override
    public void resetFilter(IntentFilterData2 filterData, TextView tvDesc)
    {
        filterData.getParams().put("selected_customers", new ArrayList<ItemModel>());
        filterData.getResult().clear();
        filterData.setValue(StringResolver.resolve(R.string.quanbu));
        tvDesc.setText(filterData.getValue());
    }
}
