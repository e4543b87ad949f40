package com.talnodex.base.mvp;

/**
 * Each attach is expected to be paired with one detach at the end of the view's lifetime.
 */
public interface MvpView<VIEW> {

    /**
     * 绑定视图
     *
     * @param view 实现视图接口的对象
     */
    void attach(VIEW view);

    /**
     * 解绑视图,请在视图生命周期结束时调用
     */
    void detach();
}
