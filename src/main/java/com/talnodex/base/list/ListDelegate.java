/*
 * Contract for the object that owns a list screen's refresh layout, adapter and paging controller
 * and receives refresh and load-more callbacks. Callers set the decoration, inflate getLayoutId,
 * bind the view, then forward onResume and onDestroyView.
 */
package com.talnodex.base.list;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.common.adapter.SimpleQuickAdapter;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;

/**
 * 列表代理
 */
public interface ListDelegate<T> extends OnRefreshListener, OnLoadMoreListener {

    void bind(FragmentActivity activity, View view);

    void setItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    PagedListPresenter<T> getLoadController();

    SimpleQuickAdapter<T> getAdapter();


    int getLayoutId();

    void onResume();

    void onDestroyView();
}
