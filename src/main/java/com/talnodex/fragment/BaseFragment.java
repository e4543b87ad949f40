package com.talnodex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.base.ui.handler.MessageTarget;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.view.LoadingView;

/**
 * Base of the app's fragments: the host activity and context (set from onAttach until onDetach)
 * and a page handler whose messages reach {@link #handleMessage} while the fragment is alive. The
 * loading indicator is the host activity's.
 */
public class BaseFragment extends Fragment implements MessageTarget {

    protected FragmentActivity activity;

    protected Context context;

    protected BaseView handler = new BaseView(this);

    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        context = null;
    }

    @Override
    public boolean isAlive() {
        return activity != null && !activity.isFinishing() && isAdded() && !isRemoving();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Called when the pager page that shows this fragment becomes the current one; pages that
     * refresh then override it.
     */
    public void onPageSelected() {
    }

    public void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the host page's loading dialog, or a dialog of this fragment's own when the host has
     * none.
     */
    public void showLoadingDialog() {
        if (activity instanceof UserTrackActivity) {
            ((UserTrackActivity) activity).showLoadingDialog();
        } else if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (activity instanceof UserTrackActivity && activity instanceof LoadingView) {
            // CRM pages show their own loading dialog (showLoadingDialog), and hide it here.
            ((LoadingView) activity).dismissLoading();
        } else if (activity instanceof UserTrackActivity) {
            ((UserTrackActivity) activity).dismissLoadingDialog();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoading();
    }
}
