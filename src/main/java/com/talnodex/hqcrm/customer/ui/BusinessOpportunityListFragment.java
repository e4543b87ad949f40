/*
 * Shows ProjectInfo rows for a customer in a paged list with a swipe layout and an empty view, and
 * opens ProjectDetailActivity for a tapped row. All setup runs in onViewCreated. The customer code
 * and reference type are read from the arguments, a CustomerDetailPresenter is built and starts
 * loading, and its results arrive through the ProjectView methods. Each of those methods forwards
 * to a PagedListPresenter over the adapter, the swipe layout and the empty view.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.customer.adapter.BusinessOpportunityListAdapter;
import com.talnodex.hqcrm.customer.presenter.CustomerDetailPresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

public class BusinessOpportunityListFragment extends CRMBaseFragment implements ProjectView {
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private BusinessOpportunityListAdapter adapter;
    private CustomerDetailPresenter presenter;

    PagedListPresenter<ProjectInfo> loadMoreHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_customer_detail_business_opportunity_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read without a null check. A missing key yields null, which is passed
        // on to the presenter as it is.
        String customerCode = getArguments().getString("customer_code");
        String refType = getArguments().getString("key_type");
        presenter = new CustomerDetailPresenter(this, customerCode, refType);
        adapter = new BusinessOpportunityListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                DensityUtil.dip2px(getActivity(), 0.5f),
                ContextCompat.getColor(getActivity(), R.color.divider_line)));

        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProjectInfo item = adapter.getItem(position);
                if (null != item) {
                    Intent intent = new Intent(activity, ProjectDetailActivity.class);
                    // Only the project id travels to the detail screen. When getItem returns null,
                    // the tap does nothing.
                    intent.putExtra("PARAM_PROJECTID", item.getId());
                    startActivity(intent);
                }
            }
        });

        // The helper is built before the first onRefresh, so the presenter's callbacks find it in
        // place.
        loadMoreHelper = new PagedListPresenter<>(adapter, swipeToLoadLayout, emptyView);

        presenter.onRefresh();
    }

    /**
     * This and the following callbacks only forward to loadMoreHelper, which applies them to the
     * adapter, swipe layout and empty view it was given.
     */
    @Override
    public void showData(List<ProjectInfo> data) {
        loadMoreHelper.showData(data);
    }

    @Override
    public void showMoreData(List<ProjectInfo> data) {
        loadMoreHelper.showMoreData(data);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        loadMoreHelper.setLoadingMore(loadingMore);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreHelper.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        loadMoreHelper.setRefreshing(refreshing);
    }

    @Override
    public void updateEmptyState() {
        loadMoreHelper.updateEmptyState();
    }
}
