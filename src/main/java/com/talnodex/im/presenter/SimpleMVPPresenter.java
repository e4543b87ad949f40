package com.talnodex.im.presenter;

import android.content.Context;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.im.model.bean.ContactInfo;
import com.talnodex.im.view.MvpView;

import java.util.concurrent.Future;

/**
 * Loads the current user's contact in the background for its page and tells the page, which may
 * be gone by then.
 */
public class SimpleMVPPresenter {

    private final Context context;
    private volatile MvpView view;
    private Future<?> loading;

    public SimpleMVPPresenter(Context context) {
        this.context = context;
    }

    /** Takes the page and starts loading for it. */
    public void attachView(MvpView view) {
        this.view = view;
        view.showLoading();
        loading = BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ContactInfo contact = new ContactInfo(UserInfo.getUserInfo().getName());
                MvpView current = SimpleMVPPresenter.this.view;
                if (current != null) {
                    current.showName(contact);
                    current.hideLoading();
                }
            }
        });
    }

    public void detachView() {
        MvpView current = view;
        view = null;
        if (current != null) {
            current.releaseResources();
        }
    }

    /** Stops a load still running. */
    public void release() {
        if (loading != null) {
            loading.cancel(true);
        }
    }
}
