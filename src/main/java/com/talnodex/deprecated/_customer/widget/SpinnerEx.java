/*
 * Fills the spinner with a list of strings through a platform ArrayAdapter, using the stock
 * single-line and drop-down item layouts, and then selects the given index if it lies inside the
 * list.
 */
package com.talnodex.deprecated._customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A spinner of texts that is given its items and the selected one at once.
 */
public class SpinnerEx extends Spinner {

    public SpinnerEx(Context context) {
        super(context);
    }

    public SpinnerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> items, int selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        // An out-of-range index is ignored, for example -1, or 3 for a three-item list, so the
        // spinner stays on its default first item.
        if (selected >= 0 && selected < items.size()) {
            setSelection(selected);
        }
    }
}
