/*
 * Turns the current DataPickerHelper selection into a list of MenuItems and a summary label.
 * applyFilter ignores the Intent, copies the selection and then clears it, so each selection is
 * consumed once. resetFilter restores the quanbu label and value and empties the result map.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.IntentFilterData;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApproveOrganizationProcessor implements FilterProcessor<List<MenuItem>, IntentFilterData>
{
    @Override
    public List<MenuItem> applyFilter(Intent data, IntentFilterData filterData, TextView desc)
    {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Each element is cast to MenuItem; an element of any other type throws
        // ClassCastException.
        Iterator iter = DataPickerHelper.getSelectedItems().iterator();
        while (iter.hasNext()){
            items.add((MenuItem)iter.next());
        }
        // Because of this clear, a second applyFilter call sees an empty selection and sets value
        // to the empty string.
        DataPickerHelper.clearSelection();

        StringBuilder sb = new StringBuilder();
        if (!items.isEmpty() ) {
            // With more than three items, the first three names are followed by a count. For
            // example, five items A to E give "A,B,C" + deng + "5" + ren.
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

        // With no selection the shown text is left as it was, while value becomes the empty
        // string.
        if(!TextUtils.isEmpty(sb.toString())){
            desc.setText(sb.toString());
            filterData.setValue(sb.toString());
        }else{
            filterData.setValue("");
        }

        return items;
    }

    @Override
    public void resetFilter(IntentFilterData filterData, TextView tvDesc)
    {
        String value = StringResolver.resolve(R.string.quanbu);
        tvDesc.setText(value);
        filterData.setValue(value);
        // Only reset touches the result map; applyFilter never adds to it.
        filterData.getResult().clear();
    }
}
