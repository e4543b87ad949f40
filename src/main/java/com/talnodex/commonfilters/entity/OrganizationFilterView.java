package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.commonfilters.processer.ProcessorCache;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter row of an organisation filter: it shows the picked departments and employees and opens
 * the data picker under the filter's index; the pick goes through the processor of
 * DataPickerHelper, and the values are the picked codes under "select" and the directly picked
 * departments under "depts", as the list presenters and FilterRepository read them.
 */
public class OrganizationFilterView implements FilterView {

    private final Activity context;
    private final OrganizationFilterData data;
    private AutoEllipsisTextView value;

    public OrganizationFilterView(Activity context, OrganizationFilterData data) {
        this.context = context;
        this.data = data;
    }

    public int getFilterIndex() {
        return data.getIndex();
    }

    @Override
    public void renderTo(LinearLayout container) {
        View item = View.inflate(context, R.layout.activity_common_organization_select, null);
        ((TextView) item.findViewById(R.id.name)).setText(data.getTitle() != null ? data.getTitle() : data.getUpTitle());
        value = (AutoEllipsisTextView) item.findViewById(R.id.value);
        value.setText(data.getValue());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataPickerLauncher.startForResult(context, data.getIndex(),
                        DataPickerBuilder.create().setSelectedIds(data.getSelected()).build());
            }
        });
        container.addView(item);
    }

    /** Takes a confirmed pick of the data picker. */
    public void handleResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            processor().applyFilter(null, data, value);
        }
    }

    private FilterProcessor processor() {
        return ProcessorCache.getInstance().getProcessorForActivity(DataPickerHelper.class);
    }

    @Override
    public void reset() {
        processor().resetFilter(data, value);
    }

    @Override
    public Map collectValues() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("select", new ArrayList<String>(data.getSelected()));
        values.put("depts", new ArrayList<String>(data.getDirectlyDepts()));
        Map result = new HashMap();
        result.put(data.getIndex(), values);
        return result;
    }

    @Override
    public boolean isSubmittable() {
        return true;
    }

    @Override
    public void save() {
    }
}
