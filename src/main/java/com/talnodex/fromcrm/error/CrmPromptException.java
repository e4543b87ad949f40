/*
 * Carries a message meant for the user and shows it on an activity. It shows as a toast by
 * default, or as a single-button confirm dialog when built through alert. The type field picks the
 * presentation, and only the alert factory changes it.
 */
package com.talnodex.fromcrm.error;

import android.support.v4.app.FragmentActivity;

import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

public class CrmPromptException extends RuntimeException {

    private int type = TYPE_TOAST;

    private static final int TYPE_ALERT = 102;

    private static final int TYPE_TOAST = 136;

    public static CrmPromptException alert(String msg) {
        CrmPromptException exception = new CrmPromptException(msg);
        exception.type = TYPE_ALERT;
        return exception;
    }

    public CrmPromptException(String msg) {
        super(msg);
    }

    public void show(FragmentActivity activity) {
        // Any type other than the alert value, including the default, falls through to a toast.
        switch (type) {
            case TYPE_ALERT:
                DialogFragmentUtils.showSingleConfirm(activity.getSupportFragmentManager(), getMessage(),
                        activity.getString(R.string.confirm));
                break;
            default:
                ToastUtils.showToast(activity, getMessage());
                break;
        }
    }


}
