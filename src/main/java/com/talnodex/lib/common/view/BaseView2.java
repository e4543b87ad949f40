package com.talnodex.lib.common.view;

/**
 * A page with both the toast and the loading indicator.
 */
public interface BaseView2 extends BaseView, LoadingView {
}
