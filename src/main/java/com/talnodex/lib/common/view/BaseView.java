package com.talnodex.lib.common.view;

/**
 * A page that its presenter can tell things with a short toast.
 */
public interface BaseView {

    void showToast(String message);
}
