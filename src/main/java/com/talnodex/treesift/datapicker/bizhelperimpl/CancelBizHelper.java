/*
 * On back press, returns RESULT_CANCELED to the caller, closes the picker and reports the event as
 * handled.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;

public class CancelBizHelper extends CommonBizHelper {
    @Override
    public boolean onBackPressed() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        return true;
    }
}
