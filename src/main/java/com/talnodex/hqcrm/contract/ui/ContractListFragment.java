/*
 * Shows one page of the contract list: a list that refreshes and loads more by swiping, a drawer
 * to choose paid or unpaid contracts, a filter row, and buttons for search and filter. Each
 * fragment has its own ContractListPresenter backed by a new ContractDataSource. The presenter
 * loads the data and calls back through ContractListView with showContracts, appendContracts,
 * showTabState and the loading flags. The list state from newInstance reaches the presenter in
 * onCreate, before the view exists; the view is detached in onDestroyView, and every onResume asks
 * for a refresh. Tapping a contract shares it through ContractShareHelper.
 */
package com.talnodex.hqcrm.contract.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.adapter.ContractAdapter;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.presenter.ContractListPresenter;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

public class ContractListFragment extends CRMBaseFragment
        implements ContractListView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_filter) RecyclerView              rvFilter;
    @BindView(R.id.swipe_target) RecyclerView           rvList;
    @BindView(R.id.tv_type) TextView                    tvType;
    @BindView(R.id.btn_filter) FrameLayout              btnFilter;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.layout_drawer) VerticalDrawerLayout  layoutDrawer;
    @BindView(R.id.tv_not_payment) TextView             tv_not_payment;
    @BindView(R.id.tv_payment) TextView                 tv_payment;

    @BindView(R.id.empty_view) EmptyView empty_view;

    /**
     * Created with the fragment, so presenter is set before any lifecycle call.
     */
    private ContractListPresenter presenter = new ContractListPresenter(new ContractDataSource());
    private ContractAdapter       contractAdapter;
    private FilterAdapter         filterAdapter;
    private Unbinder              unbinder;

    {
        presenter.attachView(this);
    }


    /**
     * The state and title travel as fragment arguments, which are kept when the system recreates
     * the fragment; ContractListActivity passes 0 for the personal tab and 1 for the subordinate
     * tab.
     */
    public static ContractListFragment newInstance(int contractState, String title) {
        ContractListFragment fragment = new ContractListFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_LIST_STATE", contractState);
        args.putString("PARAM_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both adapters are built before super.onCreate, so they exist when onCreateView hands
        // them to the two lists.
        initAdapters();
        super.onCreate(savedInstanceState);
    }

    private void initAdapters() {
        filterAdapter = new FilterAdapter(getContext());

        contractAdapter = new ContractAdapter(getContext());
        contractAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Items in this adapter are ContractEntity, so the cast holds; the tapped contract
                // is shared from the host activity.
                ContractEntity contractEntity = (ContractEntity) contractAdapter.getItem(position);
                ContractShareHelper.shareContract(activity, contractEntity);
            }
        });

        // Without arguments the presenter keeps whatever list state it starts with.
        if (getArguments() != null) {
            presenter.setListState(getArguments().getInt("PARAM_LIST_STATE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_agreement_list, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, inflate);
        presenter.attachView(this);

        initRecyclerViews();

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached first, so a page arriving later is not handed to the unbound views.
        presenter.detachView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initRecyclerViews() {
        // Relies on swipe_target having a LinearLayoutManager set in the layout; with none,
        // getLayoutManager returns null and the next call throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.addItemDecoration(DividerItemDecoration.create(this.activity));

        // Pull to refresh calls onRefresh, which reloads through the presenter, and pulling at the
        // bottom calls onLoadMore, which asks for the next page or stops.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        rvList.setAdapter(contractAdapter);
        rvFilter.setAdapter(filterAdapter);

        // However the drawer gets closed, onClosed puts the type arrow back to its down state.
        layoutDrawer.setOpenOrCloseViewListener(new VerticalDrawerLayout.OpenCloseListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                resetTypeArrow();
            }
        });

        // Runs after the adapters and listeners are in place, so the presenter's first callbacks
        // find the views ready.
        presenter.onViewAttached();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including a return from the search or create screens.
        presenter.refresh();
    }

    @Override
    public void setFilterVisible(int visibility) {
        btnFilter.setVisibility(visibility);
    }

    @Override
    public void showTabState(int tabState) {
        // State 0 is unpaid and 1 is paid; both the label and the empty message use that word, and
        // any other value leaves them unchanged.
        switch (tabState) {
            case 0:
                tvType.setText(R.string.agreement_list_not_payment);
                empty_view.setFormattedMsg(R.string.contract_list_empty_content,getString(R.string.agreement_list_not_payment));
                break;
            case 1:
                tvType.setText(R.string.agreement_list_payment);
                empty_view.setFormattedMsg(R.string.contract_list_empty_content, getString(R.string.agreement_list_payment));
                break;
        }
    }

    @Override
    public void showContracts(List<ContractEntity> contracts, int total) {
        // Replaces the items shown, then re-evaluates the empty view.
        contractAdapter.setData(contracts);
        updateEmptyView();
    }

    @Override
    public void appendContracts(List<ContractEntity> contracts) {
        // A null or empty list leaves the current items in place. Otherwise the page is added
        // after them.
        if (!CollectionUtils.isEmpty(contracts)) {
            contractAdapter.appendData(contracts);
        }
    }

    @Override
    public void showLoadingMore(boolean loadMoreEnable) {
        swipeToLoadLayout.setLoadingMore(loadMoreEnable);
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    public void openFilter() {
        if (activity instanceof ContractListActivity) {
            ((ContractListActivity) activity).showFilterPanel();
        }
    }

    @Override
    public void updateEmptyView() {
        // Follows what the adapter holds, not the total the server reports.
        empty_view.setVisibility(contractAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLoadMoreEnabled() {
        // Load more stays enabled only while fewer items are loaded than the total.
        swipeToLoadLayout.setLoadMoreEnabled(hasMoreData());
    }

    private boolean hasMoreData() {
        // With 20 of 45 loaded this is true; at 45 of 45 it is false, as it is when the adapter or
        // presenter is null.
        return contractAdapter != null
                && presenter != null
                && contractAdapter.getItemCount() < presenter.getTotalCount();
    }

    @OnClick({R.id.btn_filter,
            R.id.btn_type,
            R.id.btn_search,
            R.id.tv_not_payment,
            R.id.tv_payment})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_filter:
                openFilter();
                break;
            case R.id.btn_search:
                openSearch();
                break;
            case R.id.btn_type:
                toggleDrawer();
                break;
            case R.id.tv_not_payment:
                // The chosen option turns red and the other goes back to the content color; state
                // 0 goes to the presenter, then the drawer closes and the arrow is reset.
                tv_not_payment.setTextColor(ContextCompat.getColor(activity, R.color.main_red));
                tv_payment.setTextColor(ContextCompat.getColor(activity, R.color.content_text));
                presenter.setPaymentState(0);
                layoutDrawer.closeDrawer();
                resetTypeArrow();
                break;
            case R.id.tv_payment:
                // Same steps as the unpaid option, with the colors reversed and payment state 1.
                tv_payment.setTextColor(ContextCompat.getColor(activity, R.color.main_red));
                tv_not_payment.setTextColor(ContextCompat.getColor(activity, R.color.content_text));
                presenter.setPaymentState(1);
                layoutDrawer.closeDrawer();
                resetTypeArrow();
                break;
            default:
                break;
        }
    }

    private void resetTypeArrow() {
        // Activity.getDrawable(int) needs API 21, so older devices keep the current arrow and
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvType.setTextColor(getActivity().getResources().getColor(R.color.tabbar_text_nor));
            tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    getActivity().getDrawable(R.drawable.temp_down), null);
        }
    }

    private void openSearch() {
        ContractSearchActivity.startDefault(getActivity());
    }

    private void toggleDrawer() {
        // A closed drawer shows a down arrow in the normal color, and an open one shows an up
        // arrow in red.
        if (layoutDrawer.isDrawerOpen()) {
            layoutDrawer.closeDrawer();
            resetTypeArrow();
        } else {
            layoutDrawer.openDrawer();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvType.setTextColor(getActivity().getResources().getColor(R.color.red));
                tvType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getActivity()
                        .getDrawable(R.drawable.temp_up), null);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When everything is loaded, the spinner stops and a toast replaces the request.
        if (hasMoreData()) {
            presenter.loadNextPage();
        } else {
            showLoadingMore(false);
            showToast(getString(R.string.meiyougengduoshujule));
        }
    }

    @Override
    public void showMessage(CharSequence msg) {
        ToastUtils.show(activity, StringUtils.toStringSafe(msg));
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    /**
     * Shows each filter item as a String in a card; bindItem casts every item to String, so only
     * Strings may be put into this adapter.
     */
    class FilterAdapter extends RecyclerDataAdapter {

        FilterAdapter(Context context) {
            super(context);
        }

        // The untyped overrides forward to the typed versions below.
        @Override
        protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemLayoutView,
                                                               int viewType) {
            return createFilterViewHolder(parent, itemLayoutView, viewType);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
            bindItem((FilterViewHolder) holder, (String) item, position);
        }

        protected FilterViewHolder createFilterViewHolder(ViewGroup parent, View itemLayoutView,
                                                          int viewType) {
            return new FilterViewHolder(itemLayoutView);
        }

        protected void bindItem(FilterViewHolder holder, String item, int position) {
            holder.cardView.setText(item);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.agreement_filter_card_item;
        }
    }

    /**
     * Binding in the constructor fills cardView before bindItem first sets its text.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view) TextView cardView;

        FilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
