/*
 * Hands the picker's work to a PickerDelegate taken from DataPickerHolder in onCreate. The view is
 * kept in pickerConfig so that it reaches the delegate whichever of setView and onCreate runs
 * first. onConfirm passes the selection on, and does nothing when no delegate was provided.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.os.Bundle;

import com.talnodex.treesift.datapicker.DataPickerHolder;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DelegatingBizHelper2 extends CommonBizHelper {

    PickerDelegate delegate;

    PickerView pickerConfig;

    @Override
    public void setView(PickerView view) {
        super.setView(view);
        pickerConfig = view;
        if (delegate != null) {
            delegate.setView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = DataPickerHolder.takeProvider();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
            delegate.setView(pickerConfig);
        }
    }

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        if (delegate != null) {
            delegate.onConfirm(selectedItems);
        }
    }
}
