package com.talnodex.fragment;

import com.talnodex.base.ui.handler.BaseView;

/**
 * Base of the fragments shown as pages: a BaseFragment whose main-thread handler is also
 * uiHandler, the name the pages post their results with.
 */
public class BasePageFragment extends BaseFragment {

    protected final BaseView uiHandler = handler;
}
