package com.talnodex.im.view.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment built from one layout: onCreateView inflates {@link #getLayoutId()}, then runs
 * initData with the arguments, initView with the inflated view, and loadData.
 */
public abstract class BaseFragment extends com.talnodex.fragment.BaseFragment {

    public abstract int getLayoutId();

    protected void initData(Bundle arguments) {
    }

    protected void initView(View view) {
    }

    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initData(getArguments());
        initView(view);
        loadData();
        return view;
    }
}
