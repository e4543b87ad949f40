/*
 * Acts as the view half of a presenter pair. initData creates SimpleMVPPresenter and attaches this
 * activity, and the presenter then drives showName, showLoading and hideLoading. Each of these
 * posts its work through uiHandler instead of touching views directly. releaseResources and
 * onDestroy release the presenter and detach it.
 */
package com.talnodex.im.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.im.model.bean.ContactInfo;
import com.talnodex.im.presenter.SimpleMVPPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.MvpView;
import com.talnodex.mgm.R;

public class SimpleMVPActivity extends BaseActivity implements MvpView {
    private SimpleMVPPresenter presenter;
    private TextView contentView;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new SimpleMVPPresenter(getApplicationContext());
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_simple_mvp);
        contentView = (TextView) findView(R.id.content);
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void showName(final ContactInfo contact) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                
                // A null contact or an empty name leaves the current text unchanged.
                if(contact != null){
                    String name = contact.name;
                    if(!TextUtils.isEmpty(name)){
                        contentView.setText(name);
                    }
                }
                
            }
        });
    }

    @Override
    public void showLoading() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showMessage(StringResolver.getString(R.string.jiazaizhong));
            }
        });
    }

    @Override
    public void hideLoading() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showMessage(StringResolver.getString(R.string.shujujiazaiwancheng));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach first so the presenter drops this view, then clear the field so later calls skip
        // it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
