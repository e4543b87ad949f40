/*
 * Shows the loadable list of customer columns for the picker and forwards row picks to the host.
 * Arguments from newInstance are read in initData, which also attaches a CustomerColumnPresenter;
 * loadData asks it for the columns, and it calls back showColumns, showEmpty and the progress
 * methods. The adapter is built over the fragment's own data list, so showColumns refills that
 * list and refreshes the adapter. On load, each column's checked state is replayed to the host
 * listener so its selection strip starts in step with the preselected codes.
 */
package com.talnodex.customer.column.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.customer.column.ColumnSelectListener;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.presenter.CustomerColumnPresenter;
import com.talnodex.customer.column.view.adapter.ColumnListAdapter;
import com.talnodex.im.share.view.BackHandler;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.util.CollectionUtils;
import com.talnodex.report.module.DividerItemDecoration;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomerColumnFragment extends BaseFragment implements CustomerColumnView<CustomerColumnInfo> {

    @BindView(R.id.recent_chat_list)
    RecyclerView recentChatRecyclerView;

    @BindView(R.id.empty_container)
    View emptyContainerView;

    /**
     * Same list instance the adapter renders; it is refilled in place, never replaced.
     */
    List<CustomerColumnInfo> data;

    ColumnListAdapter adapter;

    CustomerColumnPresenter presenter;

    /**
     * Adapter events go through here to the host set with setSelectListener; calls made while none
     * is set are dropped, and the adapter's empty-change events are ignored.
     */
    ColumnSelectListener selectListener = new ColumnSelectListener() {
        @Override
        public void onColumnSelected(CustomerColumnInfo info) {
            if (columnListener != null) {
                columnListener.onColumnSelected(info);
            }
        }

        @Override
        public void onColumnDeselected(CustomerColumnInfo info) {
            if (columnListener != null) {
                columnListener.onColumnDeselected(info);
            }
        }

        @Override
        public void onSelectionLimitReached() {
            if (columnListener != null) {
                columnListener.onSelectionLimitReached();
            }
        }

        @Override
        public void onEmptyChanged(boolean isEmpty) {
        }
    };

    int selectType;
    String customerCode, columnType;
    List<String> selectedColumns;

    ColumnSelectListener columnListener;
    BackHandler backHandler;

    /**
     * selected must not be null because it is copied into an ArrayList; the bundle keys match
     * those read in initData.
     */
    public static ChooseCustomerColumnFragment newInstance(int selectType, String customerCode, String columnType,
                                                 List<String> selected) {
        ChooseCustomerColumnFragment fragment = new ChooseCustomerColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_key_select_type", selectType);
        bundle.putString("extra_key_customer_code", customerCode);
        bundle.putString("extra_key_column_type", columnType);
        bundle.putStringArrayList("extra_key_selected_column", new ArrayList<>(selected));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSelectListener(ColumnSelectListener listener) {
        this.columnListener = listener;
    }

    public void setBackHandler(BackHandler handler) {
        this.backHandler = handler;
    }

    /**
     * Syncs checked flags to the given list by code: for loaded codes A, B, C and a list holding
     * B, only B ends checked; a null or empty list unchecks all. Needs initData and initView to
     * have run so data and adapter exist.
     */
    public void updateChecked(List<CustomerColumnInfo> data) {
        if (data != null && !data.isEmpty()) {
            for (CustomerColumnInfo info : this.data) {
                if (data.contains(info)) {
                    info.setChecked(true);
                } else {
                    info.setChecked(false);
                }
            }
        } else {
            for (CustomerColumnInfo info : this.data) {
                info.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_group_choose;
    }

    @Override
    protected void initData(Bundle bundle) {
        // 1: single choice, 2: multiple choice
        selectType = bundle.getInt("extra_key_select_type", 1);

        data = new ArrayList<>();
        customerCode = bundle.getString("extra_key_customer_code");
        columnType = bundle.getString("extra_key_column_type");
        selectedColumns = bundle.getStringArrayList("extra_key_selected_column");
        presenter = new CustomerColumnPresenter();
        // Attached here and detached in onDestroy.
        presenter.attach(this);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recentChatRecyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration =
                DividerItemDecoration.create(context);
        recentChatRecyclerView.addItemDecoration(decoration);

        recentChatRecyclerView.setHasFixedSize(true);

        adapter = new ColumnListAdapter(context, data, selectType);
        adapter.setColumnSelectListener(selectListener);
        // backHandler must be set before initView runs, or the adapter receives null.
        adapter.setBackHandler(backHandler);
        recentChatRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // selectedColumns are the codes the presenter marks as checked before the list arrives.
        presenter.loadColumns(customerCode, columnType, selectedColumns);
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showColumns(List<CustomerColumnInfo> columns) {
        if (columnListener != null) {
            // Tells the host the list is non-empty, which shows its selection strip.
            columnListener.onEmptyChanged(false);
        }
        recentChatRecyclerView.setVisibility(View.VISIBLE);
        emptyContainerView.setVisibility(View.GONE);

        data.clear();
        if (CollectionUtils.isNotEmpty(columns)) {
            data.addAll(columns);
            if (columnListener != null) {
                // Each loaded column is reported as selected or deselected by its flag, so the
                // host's collection reflects the preselected codes.
                for (CustomerColumnInfo info : columns) {
                    if (info.isChecked()) {
                        columnListener.onColumnSelected(info);
                    } else {
                        columnListener.onColumnDeselected(info);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        if (columnListener != null) {
            // Lets the host hide its selection strip while nothing is listed.
            columnListener.onEmptyChanged(true);
        }
        recentChatRecyclerView.setVisibility(View.GONE);
        emptyContainerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showProgress() {
        // Progress requests from the presenter map onto the base fragment's loading dialog.
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }
}
