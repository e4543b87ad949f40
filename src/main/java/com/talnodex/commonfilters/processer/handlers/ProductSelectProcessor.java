/*
 * Reads a JSON string from the params extra, stores it raw in the result map under the filter
 * index, and shows product names from it. Text starting with [ is read as an array, whose
 * productName fields become ellipsis items. Any other text is read as one object, whose
 * productName becomes both value and label. A parse failure blanks the label and value, and an
 * empty or missing extra changes nothing. The raw string is returned in every case.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.db.entity.Employee;
import com.talnodex.mgm.R;
import com.talnodex.StringResolver;
import com.talnodex.util.json.JsonArrayWrapper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品选择
 */
public class ProductSelectProcessor implements FilterProcessor<String, IntentFilterData2>
{
    @Override
    public String applyFilter(Intent data, IntentFilterData2 filterData, TextView desc)
    {
        String params = data.getStringExtra("params");
        if (!TextUtils.isEmpty(params)) {
            // The raw text is stored before parsing, so it stays in the results even when parsing
            // fails.
            filterData.getResult().put(filterData.getIndex(), params);
            // Only a leading [ selects the array branch. For example, "[{...}]" is read as an
            // array and "{...}" as an object.
            if (params.startsWith("[")) {
                try {
                    JsonArrayWrapper jsonArrayWrapper = new JsonArrayWrapper(params);
                    int length = jsonArrayWrapper.length();
                    List<Employee> itms = new ArrayList<Employee>();
                    for (int i = 0; i < length; i++) {
                        String name = jsonArrayWrapper.getJsonObject(i).getString("productName");
                        Employee nameItem = new Employee();
                        nameItem.setName(name);
                        itms.add(nameItem);
                    }
                    // The array branch never sets value, and a plain TextView gets no new text.
                    if (desc instanceof AutoEllipsisTextView) {
                        AutoEllipsisTextView autoEllipsisTextView = (AutoEllipsisTextView) desc;
                        autoEllipsisTextView.setAutoEllipsisData(itms);
                    }

                } catch (JsonException e) {
                    e.printStackTrace();
                    desc.setText("");
                    filterData.setValue("");
                }

            } else {
                try {
                    JsonObjectWrapper jw = new JsonObjectWrapper(params);
                    String value = jw.getString("productName");
                    filterData.setValue(value);
                    desc.setText(value);
                } catch (JsonException e) {
                    e.printStackTrace();
                    desc.setText("");
                    filterData.setValue("");
                }
            }
        }
        return params;
    }

    @Override
    public void resetFilter(IntentFilterData2 filterData, TextView tvDesc)
    {
        filterData.getResult().clear();
        filterData.setValue(StringResolver.resolve(R.string.quanbu));
        // The shown text is read back from value after value is set to quanbu.
        tvDesc.setText(filterData.getValue());
    }
}
