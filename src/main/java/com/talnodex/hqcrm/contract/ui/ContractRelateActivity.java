/*
 * Shows a selectable list of contracts for one project and customer, lets the user filter it by
 * typing, and hands the chosen contract back to the caller as an activity result.
 * ContractSearchPresenter loads and searches the list and receives this activity as its
 * ContractRelateView. ContractAdapter holds the items and the current selection. Views are bound
 * in onCreate before initViews creates the presenter, and the first fetch runs only after that
 * setup. The back button finishes with no result, while the confirm button hands the selected
 * contract to the presenter.
 */
package com.talnodex.hqcrm.contract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.adapter.ContractAdapter;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.presenter.ContractSearchPresenter;
import com.talnodex.hqcrm.crmcommon.listener.SimpleTextWatcher;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.NumberParser;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

@Page("com.talnodex.hqcrm.contract.ui.ContractRelateActivity")
public class ContractRelateActivity extends CRMBaseActivity implements ContractRelateView {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.empty_view)
    View noDataView;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.im_search)
    View imSearch;

    @BindView(R.id.search_edit_text)
    EditText et_search;

    @BindView(R.id.search_edit_icon)
    ImageView iv_search_icon;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.search_text_center)
    TextView tv_text_center;

    private ContractSearchPresenter presenter;
    private ContractAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_selector);
        ButterKnife.bind(this);
        // initViews must run before fetchContracts because it creates the presenter; reversing
        // them would call a method on a null field.
        initViews();
        presenter.fetchContracts();
    }

    private void initViews() {
        // Any of these extras may be absent, in which case getStringExtra yields null; the
        // contract id is only used to preselect a row.
        String projectId = getIntent().getStringExtra("key_project_id");
        String agreementId = getIntent().getStringExtra("key_contract_id");
        String customerId = getIntent().getStringExtra("key_customer_code");

        presenter = new ContractSearchPresenter(this, projectId);
        presenter.setCustomerId(customerId);

        topActivityName.setText(R.string.title_activity_agreement_selector);
        topRightText.setText(R.string.btn_enter);

        // init recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is half a dip thick, converted to pixels for this screen's density, and
        // drawn in the divider_line color.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, DensityUtil.dip2px(this, .5f), android.support.v4.content.ContextCompat.getColor(this, R.color.divider_line)));
        adapter = new ContractAdapter(this, true);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap only changes the selection; nothing is returned until the confirm button
                // is pressed.
                adapter.toggleSelection(position);
            }
        });
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is handled by the presenter itself, which implements the refresh
        // listener.
        swipeToLoadLayout.setOnRefreshListener(presenter);
        // Preselects the contract whose id the caller passed in, so the caller's current contract
        // starts out selected.
        adapter.setSelectedId(NumberParser.parseLong(agreementId));

        et_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The clear icon shows only while there is text, but a search request is sent on
                // every change, including the change to empty text.
                boolean isEmpty = StringUtils2.isEmpty(s);
                if (isEmpty) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
                presenter.requestSearch(s.toString());
            }
        });
    }

    @OnFocusChange(R.id.search_edit_text)
    void searchFocusChanged(boolean focused) {
        if (focused) {
            tv_text_center.setVisibility(View.GONE);
            et_search.setVisibility(View.VISIBLE);
            iv_search_icon.setVisibility(View.VISIBLE);
        } else {
            tv_text_center.setVisibility(View.VISIBLE);
            et_search.setVisibility(View.GONE);
            iv_search_icon.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_delete})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            // Confirm needs a selected row; with none, only a toast is shown and the screen stays
            // open.
            case R.id.top_right_text:
                ContractEntity selectedEntity = adapter.getSelectedEntity();
                if (selectedEntity == null) {
                    showToastRes(R.string.toast_agreement_select_first);
                } else {
                    presenter.publishContract(selectedEntity);
                }
                break;
            case R.id.iv_delete:
                // Clearing the text fires the watcher set in initViews, which hides this icon and
                // requests a search with the empty string.
                et_search.setText("");
                break;
        }

    }

    @Override
    public void showContracts(List<ContractEntity> contracts) {
        adapter.setItems(contracts);
        refreshEmptyState();
    }

    /**
     * With no items the search entry is hidden and the confirm text turns INVISIBLE, so it keeps
     * its space in the title bar; any item restores both.
     */
    public void refreshEmptyState() {
        if (adapter.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            imSearch.setVisibility(View.GONE);
            topRightText.setVisibility(View.INVISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            imSearch.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void returnSelected(String agreementStr) {
        Intent intent = new Intent();
        intent.putExtra("param_agreement", agreementStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending search before the activity is torn down.
        presenter.cancelSearch();
        super.onDestroy();
    }
}
