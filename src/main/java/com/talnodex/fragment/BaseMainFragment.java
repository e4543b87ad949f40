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

    /**
     * Loads the tab's data again; a tab with data of its own overrides it.
     */
    public void reload() {
    }

    /**
     * The next page of a tab's list; a tab that pages its list overrides it.
     */
    public void onLoadMore() {
    }
}
