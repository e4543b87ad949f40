/*
 * Callback contract with three hooks: react to a picker selection, show a list of menu items, and
 * receive a Bundle.
 */
package com.talnodex.deprecated._customernew.callback;

import android.os.Bundle;

import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public interface MenuCallback {

    void handleSelection(PickerView menu);

    void showMenu(List<MenuItem> filterItems);

    void handleBundle(Bundle bundle);
}
