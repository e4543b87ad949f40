/*
 * Presenter that collects RxJava subscriptions in a CompositeDisposable and clears them on detach,
 * with empty refresh, load-more and resume hooks for subclasses to override.
 */
package com.talnodex.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxPresenter<V> extends MvpPresenter<V> {


    private CompositeDisposable disposables = new CompositeDisposable();
    public RxPresenter() {}

    public RxPresenter(V view) {
        this();
        attach(view);
    }


    /**
     * 刷新
     */
    public void onRefresh(){}

    /**
     * 加载更多
     */
    public void onLoadMore(){}

    public void addDisposable(Disposable disposable) {
        if (disposable != null) disposables.add(disposable);
    }


    public void onResume() {
    }

    @Override
    public void detach() {
        super.detach();
        // clear disposes everything added so far but keeps the container usable, so after a later
        // attach the presenter can keep adding subscriptions.
        disposables.clear();
    }
}
