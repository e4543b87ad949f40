/*
 * Base fragment that adds a title argument and toast helpers. Error and success messages are shown
 * as toasts, and hideLoading forwards to the inherited dismissLoading.
 */
package com.talnodex.hqcrm.crmcommon.ui;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

/**
 * CRM基类
 */
public class CRMBaseFragment extends BaseFragment implements LoadingView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void showToastMessage(String toast) {
        // Uses the activity, unlike the other helpers, which use the context field.
        ToastUtils.showToastFromContext(getActivity(), toast);
    }

    public String getTitleArg() {
        // Throws NullPointerException when the fragment was created without arguments; otherwise
        // returns the "PARAM_TITLE" string or null.
        return getArguments().getString("PARAM_TITLE");
    }

    public void showToast(String message) {
        ToastUtils.showToast(context, message);
    }

    public void showContent() {
        // Shows the fixed string resource caozuochenggong, whatever content was loaded.
        ToastUtils.showToast(context, StringResolver.resolve(R.string.caozuochenggong));
    }

    public void showError(String message) {
        ToastUtils.showToast(this.context, message);
    }

    public void hideLoading() {
        dismissLoading();
    }
}
