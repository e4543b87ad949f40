package com.talnodex.user.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

/**
 * The dialogs the login screens show while they wait or when they tell the user something.
 */
public class DialogUtils {

    /** Called when the user presses a dialog's button. */
    public interface OnButtonClickListener {
        void onClick();
    }

    /** A shown spinner that says it is loading. */
    public static Dialog createLoadingDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(StringResolver.getString(R.string.jiazaizhong));
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
