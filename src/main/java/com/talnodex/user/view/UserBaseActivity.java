/*
 * onCreate fills the shared fields and the main-thread handler before a subclass's initData and
 * initView run, so both may use them or post messages. The message helpers come in three shapes: a
 * toast, an alert whose single button is handled by showAlertDialog, and a two-button question
 * delegated to ConfirmDialog. The loading dialog is returned so the caller can dismiss it.
 */
package com.talnodex.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.utils.DialogUtils;

/**
 * The base of the login and registration screens: it reads the screen's data, then builds its
 * views, and shows the messages, questions and waits of the screens.
 */
public abstract class UserBaseActivity extends Activity {

    /**
     * All three hold this activity, set in onCreate; they are null before it runs.
     */
    protected Context context;
    protected Activity activity;
    protected Context activityContext;
    /** Hands the messages posted to it to {@link #handleMessage(Message)} on the main thread. */
    protected Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        activityContext = this;
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
        // the message.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                UserBaseActivity.this.handleMessage(message);
            }
        };
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and runnable, so handleMessage is not called
        // on a destroyed screen.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Reads what the screen shows; runs before {@link #initView()}. */
    protected abstract void initData();

    protected abstract void initView();

    /**
     * Ignores every message unless a subclass overrides it.
     */
    public void handleMessage(Message message) {
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(String message) {
        showToast(message);
    }

    protected void showError(String message) {
        showAlert(message);
    }

    /** A message with one button that closes it. */
    protected void showAlert(String message) {
        // With no listener the button only closes the dialog, and the null title leaves it
        // untitled.
        showAlertDialog(null, message, getString(android.R.string.ok), null);
    }

    protected void showTipDialog(String message) {
        showAlert(message);
    }

    protected void showMessageDialog(String message, String button, ConfirmDialog.SingleButtonCallback callback) {
        showTitledMessageDialog(null, message, button, callback);
    }

    protected void showTitledMessageDialog(String title, String message, String button, final ConfirmDialog.SingleButtonCallback callback) {
        // A null callback is passed on as a null listener, so pressing the button just closes the
        // dialog.
        showAlertDialog(title, message, button, callback == null ? null : new DialogUtils.OnButtonClickListener() {
            @Override
            public void onClick() {
                callback.onButtonClick();
            }
        });
    }

    /**
     * The dialog is shown but not returned, so callers cannot dismiss it themselves.
     */
    protected void showAlertDialog(String title, String message, String button, final DialogUtils.OnButtonClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .show();
    }

    protected void showConfirmDialog(String message, String negative, String positive, ConfirmDialog.DialogCallback callback) {
        ConfirmDialog.show(this, message, negative, positive, callback);
    }

    protected Dialog showLoadingDialog(boolean cancelable) {
        // Shown at once; the caller owns the returned dialog and must dismiss it when its work
        // ends.
        return DialogUtils.createLoadingDialog(this, cancelable);
    }
}
