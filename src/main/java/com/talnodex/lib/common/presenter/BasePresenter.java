package com.talnodex.lib.common.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the presenters that hold their view directly: the view is given at construction or
 * through attachView and released by detachView. Work done off the main thread hands its view
 * updates back through runOnUiThread.
 */
public abstract class BasePresenter<V> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private V view;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Runs the action on the main thread: at once when called there, otherwise posted.
     */
    protected void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN_HANDLER.post(action);
        }
    }
}
