/*
 * Lets the user pick one contract or one order, with each list in its own tab over a shared
 * RecyclerView, and returns the choice as JSON through the activity result.
 * RelatedContractPresenter loads the data and calls back showContracts and showRelatedContracts,
 * which fill contractAdapter and orderAdapter. switchTab swaps which adapter the list shows and
 * sets the presenter mode. selectedType records the visible tab so the confirm button reads the
 * selection from the matching adapter. returnSelected, part of the view interface, sets the result
 * and closes the screen.
 */
package com.talnodex.hqcrm.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.crmcommon.listener.SimpleTextWatcher;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.order.adapter.ContractAdapter;
import com.talnodex.hqcrm.order.presenter.RelatedContractPresenter;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.template.Config;
import com.talnodex.util.DensityUtil;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.NumberParser;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

@Page("com.talnodex.hqcrm.order.ui.ChooseContractOrOrderAcitivty")
public class ChooseContractOrOrderAcitivty
    extends CRMBaseActivity implements RelatedContractPresenter.RelatedContractView
{

    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_selftitle)
    TextView tvContractTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvOrderTitle;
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
    /**
     * Both lists use ContractAdapter with the same constructor flag; orderAdapter holds the
     * entries shown on the order tab.
     */
    private ContractAdapter contractAdapter;
    private ContractAdapter orderAdapter;
    private RelatedContractPresenter presenter;
    /**
     * Holds 1 while the contract tab is shown and 2 for the order tab, matching the mode passed to
     * the presenter. It starts at 1 because initView attaches contractAdapter first.
     */
    private int selectedType = 1;
    private String fromPage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_order_selecter);
        // Views must be bound before initView, which configures them and creates the presenter
        // used just below.
        ButterKnife.bind(this);
        initView();
        String id = getIntent().getStringExtra("key_id");
        // The preselected item id from the intent, parsed with -1 as the fallback value.
        long selectedId = NumberParser.parseLong(id, -1L);
        String type = getIntent().getStringExtra("key_type");
        // Loading and searching start before the authority check, so they also run when the screen
        // then closes for lack of rights.
        presenter.loadContracts();
        presenter.startSearch();
        boolean orderAuth = AuthorityManager.getInstance().hasAuthority("M_ORDER");
        boolean contractAuth = AuthorityManager.getInstance().hasAuthority("M_CONTRACT");
        // With neither module authority, the screen closes at once with a toast.
        if(!orderAuth && !contractAuth){
            finish();
            ToastUtils.show(this, R.string.mokuaimeiyouquanxian);
            return;
        }
        // When only one module is granted, both tab titles are hidden. The single header then
        // shows the granted module's title in place of the selector title set in initView.
        if(!orderAuth){
            tvOrderTitle.setVisibility(View.GONE);
            tvContractTitle.setVisibility(View.GONE);
            tvTopName.setVisibility(View.VISIBLE);
            tvTopName.setText(tvContractTitle.getText());
        }
        if(!contractAuth){
            tvOrderTitle.setVisibility(View.GONE);
            tvContractTitle.setVisibility(View.GONE);
            tvTopName.setVisibility(View.VISIBLE);
            tvTopName.setText(tvOrderTitle.getText());
        }
        // A user with only order authority lands on the order tab whatever key_type said.
        if(orderAuth && !contractAuth){
            type = "order";
        }
        //根据传入的默认type类型显示
        if ("order".equals(type)) {
            switchTab(1);
            orderAdapter.setSelectedId(selectedId);
        } else {
            switchTab(0);
            contractAdapter.setSelectedId(selectedId);
        }
    }

    /**
     * Reads the project id, customer code and fromPage from the intent, builds the presenter and
     * wires both adapters, the refresh listener and the search watcher. It runs before any tab is
     * chosen.
     */
    private void initView() {
        final String projectId = getIntent().getStringExtra("key_project_id");
        final String customerCode = getIntent().getStringExtra("key_customer_code");
        this.fromPage = getIntent().getStringExtra("fromPage");
        presenter = new RelatedContractPresenter(this, projectId);
        presenter.setCustomerCode(customerCode);
        tvTopName.setText(R.string.title_activity_agreement_selector);
        tvTopRight.setText(R.string.btn_enter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerItemDecoration(this, 0,
                                                DensityUtil.dpToPx(this, 0.5f),
                                                ContextCompat.getColor(this, R.color.divider_line)));
        contractAdapter = new ContractAdapter(this, true);
        contractAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                ContractEntity contactEntity = contractAdapter.getItem(position);
                LocalSettingsStore store = new LocalSettingsStore();
                String translateKey;
                translateKey = "crm-contract";
                // When the stored hqcrm_contractflowswitch value is "0", the contract detail page
                // opens directly. Any other value, including none, first checks for an approval to
                // show.
                if ("0".equals(store.getSwitch("hqcrm_contractflowswitch"))) {
                    PluginLauncher.open(ChooseContractOrOrderAcitivty.this,
                            Config.getCrmTemplateViewUrl(translateKey,
                                    "" + contactEntity.getId(),
                                    projectId,
                                    contactEntity.getProjectStatus(),
                                    contactEntity.getProjectName(),
                                    contactEntity.getCustomerCode(),
                                    contactEntity.getCustomerName()));
                } else {
                    //有审批Id且审批状态不为2、-2时，查看审批
                    int approveStatus = contactEntity.getCurrentApproveStatus();
                    // For example, approveId 15 with status 1 opens the approval detail. Status 2
                    // or -2, or approveId 0, falls through to the contract detail page instead.
                    boolean lookApprove = (contactEntity.getApproveId() != 0L
                            && approveStatus != 2
                            && approveStatus != -2);
                    if (lookApprove) {
                        ApprovesDetailActivity
                                .start(ChooseContractOrOrderAcitivty.this, String.valueOf(contactEntity.getApproveId()));
                    } else {
                        PluginLauncher.open(ChooseContractOrOrderAcitivty.this,
                                Config.getCrmTemplateViewUrl(translateKey,
                                        "" + contactEntity.getId(),
                                        projectId,
                                        contactEntity.getProjectStatus(),
                                        contactEntity.getProjectName(),
                                        contactEntity.getCustomerCode(),
                                        contactEntity.getCustomerName()));
                    }
                }
            }
        });

        orderAdapter = new ContractAdapter(this, true);
        orderAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                ContractEntity entity = orderAdapter.getItem(position);
                // Tapping an order passes it to ContractShareHelper with the fromPage extra
                // instead of opening a detail page.
                ContractShareHelper.shareContract(ChooseContractOrOrderAcitivty.this, entity, fromPage);
            }
        });
        // The contract list stays attached until onCreate calls switchTab to pick the starting
        // tab.
        swipeTarget.setAdapter(contractAdapter);
        // Pull-to-refresh is handled by the presenter itself.
        swipeToLoadLayout.setOnRefreshListener(presenter);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // Every text change runs this watcher, including the programmatic clears in
                // switchTab and from the delete icon. It shows the delete icon only for non-empty
                // text and reruns the presenter search, so clearing the text also searches with an
                // empty string.
                boolean empty = StringUtils2.isEmpty(s);
                ivDelete.setVisibility(empty ? View.GONE : View.VISIBLE);
                presenter.search(s.toString());
            }
        });
    }

    /**
     * Type 0 shows contracts and 1 shows orders. The adapter is swapped before updateEmptyState
     * because that method inspects whichever adapter is attached. Any other value changes no tab
     * but still clears the search box.
     */
    private void switchTab(int type) {
        switch (type) {
        case 0:
            tvContractTitle.setSelected(true);
            tvOrderTitle.setSelected(false);
            presenter.setMode(1);
            selectedType = 1;
            swipeTarget.setAdapter(contractAdapter);
            emptyView.setMsg(R.string.zanwuhetong);
            updateEmptyState();
            break;
        case 1:
            tvContractTitle.setSelected(false);
            tvOrderTitle.setSelected(true);
            presenter.setMode(2);
            selectedType = 2;
            swipeTarget.setAdapter(orderAdapter);
            emptyView.setMsg(R.string.zanwudingdan);
            updateEmptyState();
            break;
        default:
            break;
        }

        // Clearing the box fires the text watcher, so the newly shown tab is searched with an
        // empty query.
        searchEditText.setText("");
    }

    /**
     * Swaps the centred hint text for the editable field and its icon while the search box has
     * focus, and back when focus leaves.
     */
    @OnFocusChange(R.id.search_edit_text) void searchFocusChanged(boolean hasFocus) {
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

    @OnClick({ R.id.tv_top_left, R.id.tv_top_right, R.id.iv_delete })
    @Instrumented
    public void onClick(View view) {
        // Reports the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.tv_top_left:
            finish();
            break;
        case R.id.tv_top_right:
            // The selection is taken from the adapter of the tab recorded in selectedType. If
            // nothing is selected, a toast asks for a choice and the presenter is not called.
            ContractEntity entity = null;
            if (selectedType == 1) {
                entity = contractAdapter.getSelectedEntity();
            } else if (selectedType == 2) {
                entity = orderAdapter.getSelectedEntity();
            }
            if (entity == null) {
                showToastRes(R.string.toast_agreement_select_first);
                return;
            } else {
                presenter.onContractSelected(entity);
            }

            break;
        case R.id.iv_delete:
            // Clearing the text triggers the watcher, which hides this icon and reruns the search.
            searchEditText.setText("");
            break;
        default:
            break;
        }
    }

    @OnClick(R.id.tv_selftitle) public void onContactClick() {
        switchTab(0);
    }

    @OnClick(R.id.tv_subtitle) public void onOrderClick() {
        switchTab(1);
    }

    //------------------------------------------------contract api------------------------------------------------

    @Override
    public void showContracts(List<ContractEntity> contacts) {
        // Each callback fills its own adapter even when that tab is hidden. updateEmptyState then
        // reflects only the adapter currently attached.
        contractAdapter.setItems(contacts);
        updateEmptyState();
    }

    @Override
    public void showRelatedContracts(final List<ContractEntity> relatedContacts) {
        // The related contracts fill the order tab's adapter.
        orderAdapter.setItems(relatedContacts);
        updateEmptyState();
    }

    /**
     * Hides the confirm button and shows the empty view when the attached adapter is missing or
     * has no items. This way, confirm can only be pressed while the visible list has entries.
     */
    public void updateEmptyState() {
        RecyclerDataAdapter adapter = (RecyclerDataAdapter) swipeTarget.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            tvTopRight.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            tvTopRight.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void returnSelected(String contractJson) {
        Intent intent = new Intent();
        // The chosen item travels back as JSON under param_agreement with RESULT_OK.
        intent.putExtra("param_agreement", contractJson);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setLoading(boolean loading) {
        swipeToLoadLayout.setRefreshing(loading);
    }

    @Override protected void onDestroy() {
        // Stops the search started in onCreate, then detaches this view from the presenter before
        // the base teardown runs.
        presenter.cancelSearch();
        presenter.detach();
        super.onDestroy();
    }
}
