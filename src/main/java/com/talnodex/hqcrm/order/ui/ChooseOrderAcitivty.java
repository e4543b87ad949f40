/*
 * Shows a list of contracts for the project and customer passed in the Intent, lets the user pick
 * one, and hands the pick back to the caller. initViews creates a ContractListPresenter2 and
 * registers it as both the refresh and the load-more listener of swipeToLoadLayout. The activity
 * implements the presenter's view interface: showContracts fills the list, setRefreshing and
 * setLoadingMore drive the spinners, and setHasMore turns paging on or off. While the search box
 * holds text, pull-to-refresh and load-more are switched off, and the earlier load-more setting
 * comes back once the box is empty. returnSelected ends the screen with RESULT_OK and the chosen
 * contract string.
 */
package com.talnodex.hqcrm.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.listener.SimpleTextWatcher;
import com.talnodex.hqcrm.order.adapter.ContractAdapter;
import com.talnodex.hqcrm.order.presenter.ContractListPresenter2;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtils;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 选择订单页面。
 */
public class ChooseOrderAcitivty extends CRMBaseActivity implements ContractListPresenter2.ContractListView {

    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rl_manager)
    RelativeLayout rlManager;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.search_edit_icon)
    ImageView searchEditIcon;
    @BindView(R.id.search_edit_text)
    EditText searchEditText;
    @BindView(R.id.search_text_center)
    TextView searchTextCenter;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.im_search)
    RelativeLayout imSearch;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private ContractAdapter contractAdapter;
    private ContractListPresenter2 presenter;
    /**
     * The load-more setting read when the search text first became non-empty. It is only
     * meaningful while loadMoreSuppressed is true.
     */
    private boolean savedLoadMoreEnabled;
    /**
     * True while a non-empty search has switched load-more off. It makes sure the setting is
     * captured once and restored once per search session.
     */
    private boolean loadMoreSuppressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_selecter);
        // Fills every @BindView field and wires the click and focus handlers. initViews
        // dereferences those fields, so it must run after this call.
        ButterKnife.bind(this);

        initViews();

        // This runs after initViews, so the presenter is already registered as the refresh
        // listener by the time refreshing starts.
        swipeToLoadLayout.setRefreshing(true); // 初次进入页面，自动刷新
    }


    private void initViews() {
        // Any of these three extras can be null if the caller did not supply it; they are passed
        // to the presenter unchanged.
        final String projectId = getIntent().getStringExtra("key_project_id");
        final String customerId = getIntent().getStringExtra("key_customer_code");
        final String type = getIntent().getStringExtra("fromPage");

        // The customer id and type are set here, before onCreate starts the first refresh, so that
        // first load already sees them.
        presenter = new ContractListPresenter2(this, projectId);
        presenter.setCustomerId(customerId);
        presenter.setType(type);

        tvTopName.setText(R.string.xuanzefuyongdingdan);
        tvTopRight.setText(R.string.btn_enter);

        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider 0.5 dp thick, converted to pixels, in the divider_line colour between
        // rows.
        swipeTarget.addItemDecoration(new DividerItemDecoration(this,
                0, DensityUtils.dp2px(this, 0.5f), ContextCompat.getColor(this, R.color.divider_line)
        ));

        contractAdapter = new ContractAdapter(this,true);
        contractAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position goes straight to getItem because this adapter is set on the list
                // directly, with no header wrapper.
                ContractEntity contractEntity = contractAdapter.getItem(position);
                // The type passed here is the one set from the "fromPage" extra.
                ContractShareHelper.shareContract(ChooseOrderAcitivty.this, contractEntity,presenter.getType());
            }
        });
        swipeTarget.setAdapter(contractAdapter);
        // 注册监听
        swipeToLoadLayout.setOnRefreshListener(presenter);
        swipeToLoadLayout.setOnLoadMoreListener(presenter);

        // 设置搜索监听
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Each keystroke starts a new search and updates the refresh state.
                ChooseOrderAcitivty.this.onSearchTextChanged(s);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning true for every action
                // marks all of them as handled, so the editor does no default handling of its own.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ChooseOrderAcitivty.this.onSearchTextChanged(VdsAgent.trackEditTextSilent(searchEditText));
                    KeyboardUtil.hideSoftInput(ChooseOrderAcitivty.this);
                }

                return true;
            }
        });
    }

    /**
     * Runs on every text change and when the keyboard's search action is pressed. It shows the
     * clear icon only when there is text, sends the query to the presenter, and switches refresh
     * on or off.
     */
    private void onSearchTextChanged(CharSequence s) {
        final boolean isTextEmpty = StringUtils2.isEmpty(s);

        ivDelete.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
        // Empty text is searched as well, so clearing the box sends an empty query to the
        // presenter.
        presenter.search(s.toString());
        // Refresh and load-more are allowed only when the box is empty.
        updateRefreshState(isTextEmpty);
    }

    /**
     * <li>当搜索框有文字时，不允许刷新/加载更多</li>
     * <li>搜索框无内容时，则保留原下拉刷新/加载更多的设置</li>
     */
    private void updateRefreshState(boolean enabled) {
        // Example: load-more is on and the user types "a", so true is saved and load-more goes
        // off. Typing "ab" keeps the saved true. Clearing the box restores true and resets the
        // flag.
        swipeToLoadLayout.setRefreshEnabled(enabled);

        if (enabled) {
            if (loadMoreSuppressed) {
                swipeToLoadLayout.setLoadMoreEnabled(savedLoadMoreEnabled);
                loadMoreSuppressed = false;
            }
        } else {
            // The value returned by isLoadMoreEnabled() is kept so it can be restored once the search
            // text is empty again. Only the first keystroke keeps it; later ones would read the
            // false set below.
            if (!loadMoreSuppressed) {
                savedLoadMoreEnabled = swipeToLoadLayout.isLoadMoreEnabled();
                loadMoreSuppressed = true;
            }
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * With focus, the centred placeholder is swapped for the edit field and its icon. Without
     * focus, the placeholder comes back and both are hidden.
     */
    @OnFocusChange(R.id.search_edit_text)
    void searchFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            searchTextCenter.setVisibility(View.GONE);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditIcon.setVisibility(View.VISIBLE);
        } else {
            searchTextCenter.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.GONE);
            searchEditIcon.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_top_left, R.id.tv_top_right, R.id.iv_delete})
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_top_left:
                finish();
                break;
            case R.id.tv_top_right:// 确定按钮
                // This is null when no row is selected. The user then gets a toast and nothing is
                // sent to the presenter.
                ContractEntity entity = contractAdapter.getSelectedEntity();
                if (entity == null) {
                    showToastRes(R.string.toast_agreement_select_first);
                } else {
                    presenter.onContractClick(entity);
                }
                break;
            case R.id.iv_delete:// 删除搜索内容
                // Setting empty text fires the TextWatcher, which runs onSearchTextChanged with
                // "". That hides the clear icon, runs an empty search and re-enables refresh.
                searchEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void showContracts(List<ContractEntity> contracts) {
        // Replaces the whole list, then updates the confirm button and the empty view to match.
        contractAdapter.setItems(contracts);
        updateEmptyView();
    }

    /**
     * Reads the adapter back from the RecyclerView; the local variable hides the field of the same
     * name. When the list is empty or has no adapter, the confirm button is hidden as well, so
     * nothing can be confirmed.
     */
    public void updateEmptyView() {
        RecyclerDataAdapter contractAdapter = (RecyclerDataAdapter) swipeTarget.getAdapter();
        if (contractAdapter != null && !contractAdapter.isEmpty()) {
            tvTopRight.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            tvTopRight.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void returnSelected(String contract) {
        Intent intent = new Intent();
        // The caller reads the chosen contract from the "param_agreement" extra.
        intent.putExtra("param_agreement", contract);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        swipeToLoadLayout.setLoadingMore(loadingMore);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The presenter's has-more flag is applied straight to load-more, with no check against
        // the search suppression above.
        swipeToLoadLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    protected void onDestroy() {
        // Any running search is cancelled before the base class tears the activity down.
        presenter.cancelSearch();
        super.onDestroy();
    }
}
