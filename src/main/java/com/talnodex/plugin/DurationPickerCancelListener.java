/*
 * Reports a cancelled duration dialog, such as a back press or an outside touch, as a failure of
 * its task.
 */
package com.talnodex.plugin;

import android.content.DialogInterface;

class DurationPickerCancelListener implements DialogInterface.OnCancelListener {
    final DurationPickerTask task;

    DurationPickerCancelListener(DurationPickerTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.onFailure("ERROR_USER_CANCELLED");
    }
}
