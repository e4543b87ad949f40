package com.talnodex.user.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a negative and a positive button; the callback hears which one was pressed.
 */
public class ConfirmDialog {

    public interface DialogCallback {
        void onNegativeClick();

        void onPositiveClick();
    }

    /** Called when the user presses the only button of a message dialog. */
    public interface SingleButtonCallback {
        void onButtonClick();
    }

    public static AlertDialog show(Context context, String message, String negative, String positive, final DialogCallback callback) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNegativeClick();
                        }
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositiveClick();
                        }
                    }
                })
                .show();
    }
}
