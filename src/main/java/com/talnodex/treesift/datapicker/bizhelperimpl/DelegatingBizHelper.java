/*
 * Picker helper that forwards creation, view binding and confirmation to a PickerDelegate taken
 * from DataPickerHolder in onCreate. setView and onCreate can arrive in either order. Each one
 * hands the stored view to the delegate, so the delegate holds it once both have run.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.os.Bundle;

import com.talnodex.treesift.datapicker.DataPickerHolder;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 委托模式业务辅助类
 *
 * 通过 DataPickerHolder 获取 PickerDelegate 委托执行回调逻辑。
 */
public class DelegatingBizHelper extends DeleteMembersBizHelper {
    /**
     * Kept so onCreate can pass the view to a delegate obtained after setView.
     */
    PickerView view;
    PickerDelegate delegate;

    @Override
    public void setView(PickerView pickerView) {
        super.setView(pickerView);
        this.view = pickerView;
        if(delegate!=null){
            delegate.setView(pickerView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once per onCreate; when null, later confirmations are ignored.
        delegate = DataPickerHolder.takeProvider();
        if(delegate!=null){
            delegate.onCreate(savedInstanceState);
            // If setView has not run yet this passes null, and setView supplies the real view
            // later.
            delegate.setView(view);
        }
    }

    @Override
    public void onConfirm(List<MenuItem> data) {
        if(delegate!=null){
            delegate.onConfirm(data);
        }
    }
}
