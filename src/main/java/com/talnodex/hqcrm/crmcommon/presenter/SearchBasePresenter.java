/*
 * Generic search presenter on top of RxPresenter; it can be built with or without a view.
 */
package com.talnodex.hqcrm.crmcommon.presenter;

import com.talnodex.base.mvp.RxPresenter;

/**
 * 搜索基类
 */
public class SearchBasePresenter<V> extends RxPresenter<V> {

    public SearchBasePresenter() {
    }

    public SearchBasePresenter(V view) {
        super(view);
    }
}
