/*
 * Shows an IntentFilterData as a tappable row with its name and value. A tap opens a multi-select
 * data picker, preloaded with the codes stored in the data's result map under the data's index,
 * and uses that index as the request code. applyIntentResult takes the picker's result intent and
 * passes it to the "approvefilterorganization" processor, which turns it into a value and updates
 * the value view; the value is then stored under the index. reset clears the map and asks the same
 * processor to reset the view. collectValues and save make sure the index key exists even when
 * nothing was picked.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commonfilters.processer.ProcessorCache;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntentFilterView implements FilterView {
    private Activity mContext;
    private IntentFilterData intentFilterData;
    /**
     * Assigned only in renderTo, so reset and applyIntentResult pass null to the processor until
     * the row has been rendered.
     */
    private AutoEllipsisTextView value;

    public IntentFilterView(Activity mContext, IntentFilterData intentFilterData) {
        this.mContext = mContext;
        this.intentFilterData = intentFilterData;
    }

    public int getFilterIndex() {
        return intentFilterData.getIndex();
    }

    @Override
    public void renderTo(LinearLayout layoutFilters) {
        if (this.intentFilterData.isHidden()) {
            return;
        }

        View view = View.inflate(this.mContext, R.layout.activity_common_filter_intent_item, null);
        TextView name = view.findViewById(R.id.name);
        value = view.findViewById(R.id.value);
        name.setText(intentFilterData.getName());
        value.setText(intentFilterData.getValue());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                StringBuilder coreIds = new StringBuilder();
                // The map is keyed by the boxed index, and its value is read back as a list of
                // MenuItem. When CollectionUtils reports it empty (for example the null
                // placeholder put in by save), coreIds stays empty and the picker opens with no
                // preselection.
                List<MenuItem> items = (List) intentFilterData.getResult().get(intentFilterData.getIndex());
                if (!CollectionUtils.isEmpty(items)) {
                    // Joins the codes with commas and no trailing separator, e.g. codes A, B, C
                    // give "A,B,C".
                    for (int i = 0; i < items.size(); i++) {
                        String id = items.get(i).getCode();
                        if (i != items.size() - 1) {
                            coreIds.append(id + ",");
                        } else {
                            coreIds.append(id);
                        }
                    }
                }
                List<String> menuItems = new ArrayList<>();
                menuItems.add("F_APPROVAL");
                // Options: preselected ids, multi-select, select mode 1, biz type 9 and a single
                // function code, "F_APPROVAL".
                PickerOptions pickerOptions = DataPickerBuilder.create()
                        .setSelectedIds(coreIds.toString())
                        .setMultiSelect(true)
                        .setSelectMode(1)
                        .setBizType(9)
                        .setFunctionCodes(menuItems).build();
                // The filter index is the request code, so whoever receives the activity result
                // can match requestCode against getFilterIndex and pass the intent to
                // applyIntentResult.
                DataPickerLauncher.startForResult(mContext, getFilterIndex(), pickerOptions);
            }
        });
        layoutFilters.addView(view);
    }

    @Override
    public void reset() {
        // The map is emptied first, so a later collectValues or save puts back only the index→null
        // placeholder.
        intentFilterData.getResult().clear();
        ProcessorCache.getInstance().getProcessorByName("approvefilterorganization").resetFilter(intentFilterData, value);

    }

    @Override
    public Map collectValues() {
        // Stays null only for hidden data; otherwise the shared map itself is returned, not a
        // copy.
        Map result = null;
        if (!intentFilterData.isHidden()) {
            if (intentFilterData.getResult().isEmpty()) {
                // An empty map gains index→null, so the caller always finds this filter's key,
                // e.g. index 3 yields {3=null}.
                intentFilterData.getResult().put(intentFilterData.getIndex(), null);
            }
            result = intentFilterData.getResult();
        }
        return result;
    }

    @Override
    public void save() {
        if (intentFilterData.getResult().isEmpty()) {
            intentFilterData.getResult().put(intentFilterData.getIndex(), null);
        }
    }

    @Override
    public boolean isSubmittable() {
        return true;
    }

    public void applyIntentResult(Intent data) {
        // A null intent (e.g. the picker was dismissed) leaves the stored result and the view
        // unchanged.
        if (data != null) {
            Object selectedTreeValue = ProcessorCache.getInstance().getProcessorByName("approvefilterorganization").applyFilter(data, intentFilterData, value);
            // Overwrites any earlier value for this index, so only the latest pick is kept.
            intentFilterData.getResult().put(intentFilterData.getIndex(), selectedTreeValue);
        }
    }


}
