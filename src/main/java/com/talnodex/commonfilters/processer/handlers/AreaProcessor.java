/*
 * Builds an area filter from the items cached by AreaChooseActivity rather than from the Intent.
 * applyFilter puts the item ids in the filter params under receive, creating the params map if
 * needed. It then sets the label and value from up to three names. It always returns a new empty
 * list, so callers get the selection only through params. resetFilter puts an empty receive list
 * and shows quanbu.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地区选择处理器
 */
public class AreaProcessor implements FilterProcessor<List<MenuItem>, IntentFilterData2>
{
    @Override
    public List<MenuItem> applyFilter(Intent data, IntentFilterData2 filterData, TextView desc)
    {
        List<MenuItem> items = AreaChooseActivity.getCachedItems();
        List<String> regionList = new ArrayList<>();
        for(MenuItem item : items){
            // Ids go into params in cached order, and the names shown come from the same list.
            regionList.add(item.getId());
        }
        if (filterData.getParams() == null) {
            filterData.setParams(new HashMap<String, Object>());
        }
        filterData.getParams().put("receive", regionList);
        StringBuilder sb = new StringBuilder();
        if(items != null && !items.isEmpty() ) {
            // With more than three items, three names are shown and the last ends in 等, with no
            // count. For example, A,B,C,D gives "A,B,C等".
            if(items.size() > 3){
                for(int i = 0; i < 3; i++){
                    MenuItem item = items.get(i);
                    if(i == 2){
                        sb.append(item.getName() + "等");
                    }else{
                        sb.append(item.getName() + ",");
                    }
                }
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

        // An empty list leaves the shown text unchanged and sets value to quanbu.
        if(!TextUtils.isEmpty(sb.toString())){
            desc.setText(sb.toString());
            filterData.setValue(sb.toString());
        }else{
            filterData.setValue(StringResolver.resolve(R.string.quanbu));
        }
        return new ArrayList<MenuItem>();
    }

    @Override
    public void resetFilter(IntentFilterData2 filterData, TextView tvDesc)
    {
        // Unlike applyFilter, this does not create params, so params must already exist.
        filterData.getParams().put("receive", new ArrayList<String>());
        filterData.setValue(StringResolver.resolve(R.string.quanbu));
        tvDesc.setText(StringResolver.resolve(R.string.quanbu));
    }
}
