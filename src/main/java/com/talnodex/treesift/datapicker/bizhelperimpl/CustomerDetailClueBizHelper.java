/*
 * Picker helper that hands its events to an injected MenuCallback. The constructor asks the
 * application to inject bizHelperDelegate, and setView, onCreate and onConfirm forward the view,
 * saved state and confirmed items to it. Each forward is skipped when injection left the field
 * null.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.os.Bundle;

import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customernew.callback.MenuCallback;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

import javax.inject.Inject;

/**
 * 客户详情线索业务逻辑辅助类
 *
 * 委托 CustomerDetailBizHelperDelegate 处理 DataPicker 的回调逻辑
 */
public class CustomerDetailClueBizHelper extends CommonBizHelper{
    @Inject
    MenuCallback bizHelperDelegate;

    public CustomerDetailClueBizHelper() {
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public void setView(PickerView pickerView) {
        // super runs first so the inherited view is stored before the callback sees it.
        super.setView(pickerView);
        if(bizHelperDelegate!=null){
            bizHelperDelegate.handleSelection(pickerView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(bizHelperDelegate!=null){
            bizHelperDelegate.handleBundle(savedInstanceState);
        }
    }

    @Override
    public void onConfirm(List<MenuItem> datas) {
        if(bizHelperDelegate!=null){
            bizHelperDelegate.showMenu(datas);
        }
    }
}
