package com.talnodex.fragment;

/**
 * Base of the main screen's tab fragments.
 */
public class BaseMainFragment extends BaseFragment {

    /**
     * The top-left button of a tab page leaves it, like the back key.
     */
    protected void onTopLeftClick() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
