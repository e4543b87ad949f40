/*
 * Builds and runs a pull-to-refresh RecyclerView list. The constructor stores the adapter,
 * presenter and layout id. bind keeps the activity, binds the annotated views with ButterKnife and
 * then wires the list. Refresh and load-more gestures from the swipe layout, and the host's
 * onResume, go to the presenter. onDestroyView detaches the presenter and releases the bound
 * views.
 */
package com.talnodex.base.list;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.base.mvp.RxPresenter;
import com.talnodex.common.adapter.SimpleQuickAdapter;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.mgm.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

/**
 * 1.依赖 Rx系列List 的Presenter,用于刷新和加载
 * 2.使用 ButterKnife 绑定视图
 */
public class ListDelegateImpl<T> implements ListDelegate<T> {


    /**
     * These view fields are package-private, not private, because the generated
     * ListDelegateImpl_ViewBinding in the same package assigns them directly.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView swipe_target;

    @BindView(R.id.empty_view)
    EmptyView emptyView;


    private int layoutId;
    private PagedListPresenter<T> loadController;
    private SimpleQuickAdapter<T> adapter;
    private RxPresenter presenter;
    private    FragmentActivity activity;
    private RecyclerView.ItemDecoration itemDecoration;
    private Unbinder unbinder;


    /**
     * presenter may be null. onResume, onDestroyView, onRefresh and onLoadMore check for that.
     */
    public ListDelegateImpl(SimpleQuickAdapter<T> adapter, RxPresenter presenter, int layoutId) {
        this.adapter = adapter;
        this.presenter = presenter;
        this.layoutId = layoutId;
    }

    private void setupRecyclerView() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more starts disabled, and nothing in this class turns it back on.
        swipeToLoadLayout.setLoadMoreEnabled(false);


        swipe_target.setItemAnimator(new DefaultItemAnimator());
        // Uses the activity stored by bind, so this must run after the assignment there.
        swipe_target.setLayoutManager(new LinearLayoutManager(activity));

        // The decoration is optional and is applied once, so it must be set before bind to have
        // any effect.
        if (itemDecoration != null)
            swipe_target.addItemDecoration(itemDecoration);

        swipe_target.setAdapter(adapter);

        // The paging controller exists only after bind, so getLoadController returns null until
        // then.
        loadController = new PagedListPresenter<>(adapter, swipeToLoadLayout, emptyView);
    }


    @Override
    public void bind(FragmentActivity activity, View view) {
        this.activity = activity;
        // Assigns the annotated fields from the given view. It must run before setupRecyclerView,
        // which uses them.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
    }


    @Override
    public PagedListPresenter<T> getLoadController() {
        return loadController;
    }

    @Override
    public SimpleQuickAdapter<T> getAdapter() {
        return adapter;
    }


    @Override
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }


    @Override
    public void onResume() {
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null)
            presenter.detach();
        // Nulling the unbinder makes a second onDestroyView skip unbinding, since the binding
        // throws IllegalStateException when cleared twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null)
            presenter.onRefresh();
    }

    @Override
    public void onLoadMore() {
        if (presenter != null)
            presenter.onLoadMore();
    }
}
