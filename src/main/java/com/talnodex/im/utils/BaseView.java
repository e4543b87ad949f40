package com.talnodex.im.utils;

/**
 * A page that shows progress while its presenter works.
 */
public interface BaseView {

    void showProgress();

    void hideProgress();
}
