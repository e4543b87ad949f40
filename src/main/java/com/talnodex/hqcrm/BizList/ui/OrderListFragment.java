/*
 * Lists orders in a swipe-to-refresh list whose adapter is an OrderTotalAdapter wrapping an
 * OrderListAdapter. The wrapper carries the total and the empty message, and the inner adapter
 * carries the order rows. The presenter built in createPresenter is attached to this fragment and
 * sends results back through three methods: showItems for a first page, appendItems for later
 * pages and showEmptyMessage when there is nothing to show. Tapping a row shares that order's
 * contract. createAdapter must have run before any of those three methods, because they use both
 * adapter fields directly.
 */
package com.talnodex.hqcrm.BizList.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.BizList.presenter.BizFilterPresenter;
import com.talnodex.hqcrm.BizList.presenter.OrderFilterPresenter;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.order.adapter.OrderListAdapter;
import com.talnodex.hqcrm.order.adapter.OrderTotalAdapter;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.ui.OrderSearchActivity;

import java.util.List;

public class OrderListFragment extends BizListFragment<OrderEntity> {

    /**
     * Outer adapter handed to the RecyclerView; it is null until createAdapter runs.
     */
    private OrderTotalAdapter sectionAdapter;

    private OrderListAdapter orderAdapter;

    /**
     * Builds the fragment with the given manager type stored in its arguments under the key
     * "ManagerType".
     */
    public static OrderListFragment newInstance(String orderManagerType) {

        Bundle args = new Bundle();
        args.putString("ManagerType", orderManagerType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BizFilterPresenter<OrderEntity> createPresenter(String orderManagerType) {
        // Attaching this fragment as the view is how the presenter's results reach showItems,
        // appendItems and showEmptyMessage.
        OrderFilterPresenter orderFilterPresenter =
                new OrderFilterPresenter(orderManagerType);
        orderFilterPresenter.attachView(this);
        return orderFilterPresenter;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        sectionAdapter = new OrderTotalAdapter(activity);
        orderAdapter = new OrderListAdapter(activity);
        orderAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click arrives with a position in the wrapper's coordinates, so it is mapped
                // through getContentPosition before it indexes the inner adapter.
                int contentPosition = sectionAdapter.getContentPosition(position);
                OrderEntity entity = orderAdapter.getItem(contentPosition);
                ContractShareHelper.shareOrderContract(activity, entity, "order");
            }
        });
        // The RecyclerView gets the wrapper, which shows the inner adapter's rows as its content.
        sectionAdapter.setContentAdapter(orderAdapter);
        return sectionAdapter;
    }

    @Override
    public void openSearch() {
        OrderSearchActivity.start(activity);
    }

    @Override
    public void showItems(List<OrderEntity> items, Object total) {
        // A new first page replaces the rows and the total together and ends the pull-to-refresh
        // spinner.
        swipeToLoadLayout.setRefreshing(false);
        sectionAdapter.setTotal(total);
        orderAdapter.setItems(items);
    }

    @Override
    public void appendItems(List<OrderEntity> items, Object total) {
        swipeToLoadLayout.setLoadingMore(false);
        orderAdapter.addItems(items);
    }

    @Override
    public void showEmptyMessage(String message) {
        // Both indicators are stopped because an empty result may answer either a refresh or a
        // load-more request; load-more is also turned off while the empty message shows.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        sectionAdapter.setEmptyMessage(message);
        orderAdapter.clearItems();
    }
}
