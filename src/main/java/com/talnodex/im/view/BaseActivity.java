package com.talnodex.im.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.view.BaseDialogFragment;

/**
 * Base of the pages built in steps: onCreate runs initData (intent and saved state), sets the
 * layout of getLayoutId when it names one, then runs initView and loadData.
 */
public class BaseActivity extends UserTrackActivity {

    /** This page, as the context its helpers and adapters are built with. */
    protected android.content.Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        if (!isDataValid(savedInstanceState)) {
            finish();
            return;
        }
        readIntent(savedInstanceState);
        initData(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        onLayoutReady();
        loadData();
    }

    /**
     * The page's layout, or 0 when initView sets the content itself.
     */
    public int getLayoutId() {
        return 0;
    }

    /** Whether the page has what it needs to open; a page that hasn't closes at once. */
    public boolean isDataValid(Bundle savedInstanceState) {
        return true;
    }

    /** Reads what the page was started with, before initData. */
    public void readIntent(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    /**
     * Runs after initView, once the content view and its views exist.
     */
    public void onLayoutReady() {
    }

    public void loadData() {
    }

    /**
     * The click handler of the title bar's back button.
     */
    public void back(View view) {
        finish();
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void showProgressDialog(String title, String message) {
        showLoadingDialog(title, message);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /** Asks the user to confirm; each button tells its listener (when it has one) and closes. */
    public void showConfirmDialog(String message, String cancelText, final BaseDialogFragment.DialogClickListener cancelListener,
                                  String confirmText, final BaseDialogFragment.DialogClickListener confirmListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
