/*
 * Base activity that fixes the start-up order for its subclasses. It stores the application
 * context, checks the launch arguments through an overridable hook, and then calls initData,
 * initView and loadData in sequence. If the check fails, it shows an error toast and finishes
 * instead. It also shows a single tagged two-button message dialog and can close that dialog and a
 * one-button dialog by their fragment tags.
 */
package com.talnodex.plugin.view.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.dialog.MessageWithTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FileBaseActivity extends UserTrackActivity {

    /**
     * Holds the application context, not the activity, so it can outlive this screen.
     */
    protected Context context;

    private String twoButtonTag = "flag_dialog_message_with_two_button";
    private String oneButtonTag = "flag_dialog_message_with_one_button";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so initData, initView and loadData can use it.
        context = getApplicationContext();

        // The order matters: initData fills fields that initView and loadData read, and loadData
        // expects the views from initView.
        if (isArgumentsValid(savedInstanceState)) {
            initData(savedInstanceState);
            initView();
            loadData();
        } else {
            ToastUtils.show(getApplicationContext(), StringResolver.getString(R.string.chucuole));
            finish();
        }
    }


    /**
     * Returns true by default. A subclass that returns false gets the error toast and finish, and
     * none of the init hooks run.
     */
    public boolean isArgumentsValid(Bundle savedInstanceState) {
        return true;
    }


    public void initData(Bundle savedInstanceState) {

    }

    public abstract void initView();

    public void loadData() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses reach onBackPressed, so subclass overrides apply; the event is still passed
        // to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    public void showTwoButtonDialog(String message,
                                    String leftButtonTitle, BaseDialogFragment.DialogClickListener left,
                                    String rightButtonTitle, BaseDialogFragment.DialogClickListener right) {
        // An existing dialog under the tag is reused, so at most one is shown. A reused dialog
        // keeps its original message and titles, but the listeners are replaced on every call.
        MessageWithTwoButtonDialog dialog = (MessageWithTwoButtonDialog) getSupportFragmentManager().findFragmentByTag(twoButtonTag);
        if (dialog == null) {
            dialog = MessageWithTwoButtonDialog.newInstance(message, leftButtonTitle, rightButtonTitle);
        }
        dialog.setLeftClickListener(left);
        dialog.setRightClickListener(right);

        // Showing is skipped if the fragment is already added, which stops it being added twice
        // under the same tag.
        if (!dialog.isAdded()) {
            FragmentManager ft = getSupportFragmentManager();
            String tag = twoButtonTag;
            if (dialog instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) dialog;
                VdsAgent.showDialogFragment(df, ft, tag);
            } else {
                dialog.show(ft, tag);
            }
        }
    }

    /**
     * Finds both dialogs by tag and closes each one that exists; if neither is present, nothing
     * happens.
     */
    public void dismissDialogs() {
        List<BaseDialogFragment> dialogs = new ArrayList<>();
        MessageWithTwoButtonDialog d1 = (MessageWithTwoButtonDialog) getSupportFragmentManager().findFragmentByTag(twoButtonTag);
        MessageWithOneButtonDialog d2 = (MessageWithOneButtonDialog) getSupportFragmentManager().findFragmentByTag(oneButtonTag);
        if (d1 != null) {
            dialogs.add(d1);
        }
        if (d2 != null) {
            dialogs.add(d2);
        }
        for (BaseDialogFragment dialog : dialogs) {
            dialog.closeDialog();
        }
    }

}
