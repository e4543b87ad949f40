/*
 * Base activity that gives CRM screens a reusable loading dialog and short toasts, both routed
 * through the analytics agent.
 */
package com.talnodex.fromcrm.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

public class CRMBaseActivity extends UserTrackActivity implements BaseView, LoadingView {

	protected DialogFragment loadingDialog;

	@Override
	public void showLoadingDialog() {
		// The first call creates and shows the dialog. Later calls reuse it and show it again only
		// if it is not currently added, so repeated calls don't stack dialogs.
		if (loadingDialog == null) {
			loadingDialog = DialogFragmentUtils.showLoadingDialog(getSupportFragmentManager(), null);
		} else if (!loadingDialog.isAdded()) {
			DialogFragment dialog = loadingDialog;
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (!(dialog instanceof DialogFragment)) {
				dialog.show(fragmentManager, "CustomDialogFragment");
			} else {
				VdsAgent.showDialogFragment(dialog, fragmentManager, "CustomDialogFragment");
			}
		}
	}

	@Override
	public void dismissLoading() {
		if (loadingDialog != null) {
			// Allowing state loss lets the dialog be dismissed after the activity state has been
			// saved without throwing.
			loadingDialog.dismissAllowingStateLoss();
		}
	}

	@Override
	public void showToast(String message) {
		VdsAgent.showToast(Toast.makeText(this, message, Toast.LENGTH_SHORT));
	}

}
