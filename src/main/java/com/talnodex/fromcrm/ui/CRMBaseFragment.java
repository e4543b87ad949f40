/*
 * Base fragment for CRM screens that shows toasts through the host activity using the shared toast
 * utility.
 */
package com.talnodex.fromcrm.ui;

import android.content.Context;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.util.ToastUtils;

public class CRMBaseFragment extends BaseFragment implements LoadingView {

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}


	@Override
	public void showToast(String message) {
		ToastUtils.show(getActivity(), message);
	}

}
