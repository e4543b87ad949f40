package com.talnodex.treesift.datapicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talnodex.treesift.datapicker.contract.PickerDelegate;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * Business step of a data picker: it reads the picker's arguments once the picker view is bound,
 * and takes over the confirmed items. Subclasses do their work with the picker's loading state,
 * host activity and fragment manager.
 */
public abstract class AbsDataPickerBizInterpolater implements PickerDelegate {

    private PickerView dataPicker;

    /**
     * Takes the arguments the picker was opened with.
     */
    public abstract void readArguments(Bundle arguments);

    /**
     * Takes the items the user confirmed.
     */
    public abstract void onItemsPicked(List<MenuItem> items);

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void setView(PickerView view) {
        dataPicker = view;
        if (view != null) {
            Bundle arguments = view.getArguments();
            readArguments(arguments != null ? arguments : new Bundle());
        }
    }

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        onItemsPicked(selectedItems);
    }

    public PickerView getDataPicker() {
        return dataPicker;
    }

    public Activity getActivity() {
        return (Activity) dataPicker.getHostContext();
    }

    public FragmentManager getFragmentManager() {
        return dataPicker.getPickerFragmentManager();
    }

    public void showLoading() {
        dataPicker.showLoading();
    }

    public void hideLoading() {
        dataPicker.dismissLoading();
    }

    public void showError(String message) {
        dataPicker.showToast(message);
    }
}
