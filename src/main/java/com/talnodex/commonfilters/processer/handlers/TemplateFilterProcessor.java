/*
 * Reads a TemplateEntity from the Template extra and shows its name as both label and value.
 * resetFilter restores quanbu and clears the result map.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.R;

public class TemplateFilterProcessor implements FilterProcessor<TemplateEntity, IntentFilterData2>
{
    @Override
    public TemplateEntity applyFilter(Intent data, IntentFilterData2 filterData, TextView desc)
    {
        TemplateEntity entity = (TemplateEntity)data.getSerializableExtra("Template");
        // A missing extra leaves everything unchanged and returns null. applyFilter never writes
        // to the result map; only reset clears it.
        if (entity != null) {
            desc.setText(entity.getName());
            filterData.setValue(entity.getName());
        }
        return entity;
    }

    @Override
    public void resetFilter(IntentFilterData2 filterData, TextView tvDesc)
    {
        String value = StringResolver.resolve(R.string.quanbu);
        tvDesc.setText(value);
        filterData.setValue(value);
        filterData.getResult().clear();
    }
}
