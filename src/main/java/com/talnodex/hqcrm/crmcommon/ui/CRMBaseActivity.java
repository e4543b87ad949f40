package com.talnodex.hqcrm.crmcommon.ui;

import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

/**
 * CRM基类
 */
public class CRMBaseActivity extends UserTrackActivity implements BaseView, LoadingView {

    protected DialogFragment loadingDialog;

    @Override
    public void showLoadingDialog() {
        // The dialog is built once and reused. A reshow happens only when it is neither added nor
        // waiting to be added, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = DialogFragmentUtils.showLoadingDialog(getSupportFragmentManager(), null);
        } else {
            if (loadingDialog.getFragmentManager() == null) {
                FragmentManager fm = getSupportFragmentManager();
                // The reshow goes through the analytics agent under a fixed tag.
                VdsAgent.showDialogFragment(loadingDialog, fm, "CustomDialogFragment");
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            // Dismissing with state loss allowed avoids an IllegalStateException after
            // onSaveInstanceState.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The loading call of the CRM views; shows the loading dialog.
     */
    public void showLoading2() {
        showLoadingDialog();
    }

    /**
     * The hiding call of the CRM views; behaves the same as dismissLoading.
     */
    public void hideLoading3() {
        dismissLoading();
    }

    /**
     * Behaves the same as dismissLoading.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public void showToastRes(@StringRes int resid) {
        Toast mToast = Toast.makeText(this, resid, Toast.LENGTH_SHORT);
        VdsAgent.showToast(mToast);
    }

    public void showToastMessage(String message) {
        Toast mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        VdsAgent.showToast(mToast);
    }

    /**
     * Shows the message as a plain toast.
     */
    public void showLoadMoreError(String message) {
        ToastUtils.showToast(this, message);
    }

    public void finishSave(){}

    public void showToast(String message){
        ToastUtils.showToast(this,message);
    };
}
