package com.talnodex.lib.common.view;

/**
 * A page that shows a blocking loading indicator while its presenter works.
 */
public interface LoadingView {

    void showLoadingDialog();

    void dismissLoading();
}
