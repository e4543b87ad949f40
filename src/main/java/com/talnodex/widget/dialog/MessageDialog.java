/*
 * Stores title, message, button text and listener from the constructors or chained setters. Each
 * show builds a new AlertDialog and keeps it in a field, so dismiss can close the latest one. The
 * dialog cannot be cancelled with back or an outside touch, so its one button is the only way the
 * user closes it.
 */
package com.talnodex.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A message with one button. The button closes the dialog and tells the OnConfirmListener.
 */
public class MessageDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private String title;
    private String message;
    private String confirmText;
    private OnConfirmListener onConfirmListener;
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog(Context context, String message) {
        // Forwards to the full constructor, and the parts not given stay null.
        this(context, null, message, null);
    }

    public MessageDialog(Context context, String title, String message) {
        this(context, title, message, null);
    }

    public MessageDialog(Context context, String title, String message, String confirmText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    public MessageDialog setConfirmListener(OnConfirmListener listener) {
        return setOnConfirmListener(listener);
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // AlertDialog closes itself after this button click; the listener
                                // is only told.
                                if (onConfirmListener != null) {
                                    onConfirmListener.onConfirm();
                                }
                            }
                        })
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or once the dialog is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
