package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the data picker and keeps what it picked last: ListAndSearchDataPickerActivity stores the
 * confirmed items here before it answers, and the screen that opened it reads them back in
 * onActivityResult.
 */
public class DataPickerHelper {

    private static ArrayList<MenuItem> selectedItems = new ArrayList<>();

    public static void setSelectedItems(List<MenuItem> items) {
        selectedItems = items == null ? new ArrayList<MenuItem>() : new ArrayList<>(items);
    }

    /** The items of the last confirmed pick (an empty list before any). */
    public static ArrayList<MenuItem> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    /** Forgets the last pick once its items are taken over. */
    public static void clearSelection() {
        selectedItems = new ArrayList<>();
    }

    /** The same as getSelectedItems. */
    public static ArrayList<MenuItem> getResult() {
        return getSelectedItems();
    }

    /** Opens the picker over the given items, multiple choice. */
    public static void start(Activity activity, String title, ArrayList<MenuItem> items, int requestCode) {
        startWithOptions(activity, title, items, requestCode, false, false, true, true);
    }

    /**
     * Opens the picker over the organisation, multiple choice, the given picked items ticked, and
     * whether it allows picking the enterprise root.
     */
    public static void openPicker(Activity activity, String title, List<MenuItem> pickedItems, int requestCode,
                                  boolean canAddRootNode) {
        PickerOptions options = DataPickerBuilder.create()
                .setPageTitle(title)
                .setSelectedItems(pickedItems)
                .setCanAddRootNode(canAddRootNode)
                .setCanMultiSelect(true)
                .build();
        options.getExtras().putInt("RESULT_CODE", ListAndSearchDataPickerActivity.RESULT_PICKED);
        DataPickerLauncher.startForResult(activity, requestCode, options);
    }

    /**
     * Opens the picker over the given items: single or multiple choice, and whether the picker
     * shows the "all" row, the enterprise root and allows picking the root. Its openers read
     * result code 1000 (RESULT_PICKED) and take the items from here.
     */
    public static void startWithOptions(Activity activity, String title, ArrayList<MenuItem> items, int requestCode,
                                        boolean isSingleMode, boolean isShowAllEnable, boolean canAddRootNode,
                                        boolean canMultiSelect) {
        PickerOptions options = DataPickerBuilder.create()
                .setPageTitle(title)
                .setItems(items)
                .setSingleMode(isSingleMode)
                .setShowAllEnable(isShowAllEnable)
                .setCanAddRootNode(canAddRootNode)
                .setCanMultiSelect(canMultiSelect)
                .build();
        options.getExtras().putInt("RESULT_CODE", ListAndSearchDataPickerActivity.RESULT_PICKED);
        DataPickerLauncher.startForResult(activity, requestCode, options);
    }

    /**
     * Opens the picker over the organisation for the range of a saved filter, its codes checked;
     * the picker answers with result code 1002.
     */
    public static void startPick(Activity activity, SubAgendaFiltersActivity.AgendaFilterItem item, int requestCode) {
        Bundle extras = DataPickerBuilder.create()
                .setPageTitle(item.getName())
                .setSelectedIds(item.getRange())
                .setCanMultiSelect(true)
                .build()
                .toBundle();
        extras.putInt("RESULT_CODE", 1002);
        DataPickerLauncher.startForResult(activity, requestCode, extras);
    }

    /**
     * The codes picked for the item's range, or null when there is no item to apply them to.
     */
    public static List<String> parsePickResult(SubAgendaFiltersActivity.AgendaFilterItem item, Intent data) {
        if (item == null) {
            return null;
        }
        List<String> codes = new ArrayList<>();
        for (MenuItem menuItem : getSelectedItems()) {
            codes.add(menuItem.getCode());
        }
        return codes;
    }
}
