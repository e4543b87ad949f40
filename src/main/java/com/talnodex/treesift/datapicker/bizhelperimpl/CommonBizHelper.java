/*
 * Default PickerBizHelper that the other helpers here extend. Most hooks are empty or return fixed
 * flags, while openPicker, onActivityResult and onConfirm form one round trip. openPicker launches
 * the picker with request code 1001. onActivityResult reads DataPickerHelper.getResult for that
 * code, and onConfirm returns the chosen items to the calling activity and closes it. setView must
 * run first, since getActivity, getArgument and onActivityResult all read the stored view.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.contract.PickerBizHelper;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用业务辅助类
 *
 * 提供 DataPicker 的通用业务助手实现，作为其他专用 BizHelper 的父类。
 */
public class CommonBizHelper implements PickerBizHelper {

    /**
     * Set by setView; every method that reaches the activity, the arguments or the item list
     * dereferences it, so it must be non-null before them.
     */
    protected PickerView view;

    @Override
    public void setView(PickerView pickerView) {
        this.view = pickerView;
    }

    /**
     * Casts the view's host context, so the view must be hosted by an Activity or this throws
     * ClassCastException.
     */
    protected Activity getActivity(){
        return (Activity) view.getHostContext();
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onBackPressed() {
        // Always finishes the host and returns true, so the back press is consumed here.
        getActivity().finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onBindView(View view) {
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public void onItemClick(View view, int position, MenuItem data) {

    }

    @Override
    public String getTitle() {
        return null ;
    }

    @Override
    public boolean isConfirmEnabled() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return false ;
    }

    @Override
    public String getConfirmText() {
        return StringResolver.getString(R.string.queding);
    }

    @Override
    public boolean isShowCount() {
        return false ;
    }

    @Override
    public boolean isShowAll() {
        return false;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void openPicker(List<MenuItem> items) {
        // items is cast to a raw ArrayList, so callers must pass an ArrayList; 1001 is the request
        // code that onActivityResult matches.
        DataPickerHelper.startWithOptions(getActivity(), getTitle(),
                (ArrayList) items, 1001, false, false, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1001:
                // Result code 1000 sends the stored result to onConfirm, which subclasses may
                // override, and 1003 passes it to view.setItemsEnabled; other codes, and request
                // codes other than 1001, do nothing. The data Intent is never read.
                if(resultCode==1000){
                    ArrayList<MenuItem> items = DataPickerHelper.getResult();
                    onConfirm(items);
                }else if(resultCode==1003){
                    List<MenuItem> menuItems = DataPickerHelper.getResult();
                    view.setItemsEnabled(menuItems, true, false);
                }
                break;
        }
    }

    @Override
    public void onConfirm(List<MenuItem> data) {
        Intent intent = new Intent();
        // The raw ArrayList cast selects putExtra's Serializable overload, so data must be an
        // ArrayList.
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", (ArrayList) data);
        // setResult runs before finish so the caller receives the list with RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getArgument(String item) {
        Object data = view.getArguments().get(item);
        // A missing key or null value yields an empty string rather than null; other values go
        // through toString.
        return (data==null?"":data.toString());
    }

    @Override
    public boolean isDirty() {
        return false ;
    }
}
