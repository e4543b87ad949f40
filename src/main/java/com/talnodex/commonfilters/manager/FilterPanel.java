/*
 * Wraps CommonFilterLauncher: init, open and onResult forward to the launcher's own binding, start
 * and result handling.
 */
package com.talnodex.commonfilters.manager;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterItem;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter screen's launcher under the names the customer list calls it by.
 */
public class FilterPanel extends CommonFilterLauncher {

    public void init(Fragment fragment, FilterCallback callback, List<FilterItem> items, String type) {
        // A List<FilterItem> is not a List<FilterData> in Java generics, so the items are copied
        // into a new list of the wider type.
        bindFragmentWithListener(fragment, callback, new ArrayList<FilterData>(items), type);
    }

    public void open(int requestCode) {
        startForResult(requestCode);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }
}
