/*
 * Template fragment for a refreshable list screen that hands all view work to a ListDelegateImpl.
 * onCreate builds the delegate from the subclass's adapter and presenter plus the layout id and
 * divider. onCreateView inflates that layout, binds the delegate to it and routes item clicks to
 * onItemClick2. onResume and onDestroyView are forwarded to the delegate, which forwards them to
 * the presenter.
 */
package com.talnodex.base.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.base.mvp.RxPresenter;
import com.talnodex.common.adapter.SimpleQuickAdapter;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.fromcrm.ui.CRMBaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;

/**
 * 共同模式为 Refresh+List
 * <p>
 * 实现Refresh+List(+EmptyView)的 Fragment模板
 * <p>
 * 默认带分割线，可重写 {@link #createItemDecoration()}
 * <p>
 * 子类需要重写 {@link #getAdapter()} {@link #createPresenter()}
 *
 */

public abstract class BaseListFragment<T> extends CRMBaseFragment implements ListView2<T> {


    private ListDelegate<T> delegate;
    private PagedListPresenter<T> loadController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAdapter and createPresenter run here, before any view exists, so subclasses must not
        // touch views when building them.
        delegate = new ListDelegateImpl<T>(getAdapter(), createPresenter(), getLayoutId());
        // Must come before bind in onCreateView, because the delegate reads the decoration only
        // while setting up the RecyclerView during bind.
        delegate.setItemDecoration(createItemDecoration());
        loadController = delegate.getLoadController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(delegate.getLayoutId(), container, false);

        // bind finds the views inside the inflated layout, so the layout returned by getLayoutId
        // must contain the ids that ListDelegateImpl binds.
        delegate.bind(getActivity(), view);
        SimpleQuickAdapter<T> quickAdapter = delegate.getAdapter();

        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Converts the adapter position back to the row item so subclasses get the typed
                // item, not the raw adapter.
                onItemClick2(quickAdapter.getItem(position), position);
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null)
            delegate.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null)
            delegate.onDestroyView();
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        FragmentActivity activity = getActivity();
        // Draws a 0.5dp divider in the divider_line colour; dp2px converts it to pixels for the
        // screen density. setShowLastDivider(false) leaves the last row without a line below it.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, 0,
                DensityUtil.dp2px(activity, 0.5f), ContextCompat.getColor(activity, R.color.divider_line));
        itemDecoration.setShowLastDivider(false);
        return itemDecoration;
    }

    protected int getLayoutId() {
        return R.layout.layout_refresh_load_more_recycler_view;
    }


    /**
     * No-op by default; override to react to a row tap with its item and adapter position.
     */
    public void onItemClick2(T item, int position) {

    }

    protected abstract SimpleQuickAdapter<T> getAdapter();

    protected abstract RxPresenter createPresenter();

}
