/*
 * Shows a pageable list of partners for a customer or project and opens search or customer detail
 * from it. It also lets the user change a partner's role or remove a relation. onCreate binds the
 * views and calls initViews, which reads the launch extras, wires the adapter listeners, adds a
 * search header and starts PartnerCustomerPresenter with a first refresh. Long presses and
 * opportunity taps record selectedPosition, opportunityPosition and roleCode, then showRoleChoice
 * branches into a role change or one of three confirm dialogs. The presenter answers through the
 * PartnerListView callbacks, which edit rows in place or hand paging and empty state to
 * PagedListPresenter.
 */
package com.talnodex.hqcrm.partner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.ClickableRecyclerAdapter;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.hqcrm.crmcommon.dlg.ChoiceItem;
import com.talnodex.hqcrm.crmcommon.dlg.ChoiceItemFactory;
import com.talnodex.hqcrm.crmcommon.dlg.SelectionListener;
import com.talnodex.hqcrm.crmcommon.dlg.SimpleSinlgeChoiceDlgFragment;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.customer.FragmentTags;
import com.talnodex.hqcrm.partner.adapter.PartnerAdapter;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerCustomer;
import com.talnodex.hqcrm.partner.presenter.PartnerCustomerPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.widget.dialog.ViewBindHelper;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作伙伴列表
 */
public class PartnerListActivity extends CRMBaseActivity implements PartnerListView, OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Created at the end of initViews; every list load, role change and removal in this screen
     * goes through it.
     */
    private PartnerCustomerPresenter presenter;
    /**
     * Read from the intent_project_id extra, which start does not set, so it is null when launched
     * through start; it is passed on to the presenter, search and related-customers screens.
     */
    private String projectId;
    private String customerCode;
    private String customerName;

    /**
     * When true the add icon is hidden, whatever the customer-data flag says.
     */
    private boolean projectStatus;
    /**
     * Created in initViews before the presenter, since the showData and paging callbacks at the
     * end of the class all forward to it.
     */
    private PagedListPresenter listHelper;

    /**
     * Mode string passed unchanged to the adapter, the presenter and the related-customers screen;
     * start always sets it to the same flag value.
     */
    private String customerData;

    private PartnerAdapter adapter;
    /**
     * 选中的合作伙伴位置
     */
    private int selectedPosition;
    /**
     * Only the opportunity-tap listener sets this, and confirmCancelOpportunity sends it to the
     * presenter, so it holds the role of the last tapped opportunity.
     */
    private String roleCode;

    /**
     * 选中的商机位置，没有选中商机时为-1
     */
    private int opportunityPosition = -1;

    /**
     * Launch helper for customer screens: it sets the customer-data flag, the code, the name and
     * whether the caller is a customer detail page. It sets no project id or project status, so
     * initViews reads null and false for those.
     */
    public static void start(Activity activity, String customerCode, String customerName, boolean isCustomerDetail) {
        Intent intent = new Intent(activity, PartnerListActivity.class);
        intent.putExtra("key_customer_data", "flag_customer_data");
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("customer_name", customerName);
        intent.putExtra("is_customer_detail", isCustomerDetail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passes each resume on to the presenter.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity itself is torn down.
        if (presenter != null) {
            presenter.detach();
        }

        super.onDestroy();
    }

    private void initViews() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("intent_project_id");
        projectStatus = intent.getBooleanExtra("intent_project_status", false);
        customerData = intent.getStringExtra("key_customer_data");
        customerCode = intent.getStringExtra("customer_code");
        customerName = intent.getStringExtra("customer_name");

        adapter = new PartnerAdapter(this);
        // The adapter gets the same mode string that the presenter receives later in setParams.
        adapter.setType(customerData);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Partner item = (Partner) adapter.getItem(position);
                // Only rows whose type is 1 open the customer detail; a null item or any other
                // type ignores the tap.
                if (item != null && item.getType() == 1) {
                    presenter.openCustomerDetail(item.getCode());
                }
            }
        });
        adapter.setOnItemLongClickListener(new ClickableRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // The role menu opens only when presenter.isCustomerData() is false. A shown menu
                // consumes the long click, so lifting the finger runs no tap.
                if (!presenter.isCustomerData()) {
                    selectedPosition = position;
                    showRoleChoice();
                    return true;
                }
                return false;
            }
        });
        // Opportunity taps carry their own role code and opportunity index; storing all three
        // before showRoleChoice lets the later menu choice know which opportunity of which partner
        // to act on.
        adapter.setOnItemLongClickListener(new PartnerAdapter.OnOpportunityClickListener() {
            @Override
            public void onOpportunityClick(String roleCode, int position, int opportunityPosition) {
                PartnerListActivity.this.roleCode = roleCode;
                PartnerListActivity.this.selectedPosition = position;
                PartnerListActivity.this.opportunityPosition = opportunityPosition;
                showRoleChoice();
            }
        });

        adapter.setLongClickListener(new PartnerAdapter.OnRelateLongClickListener() {
            @Override
            public void onRelateLongClick(int position) {
                PartnerListActivity.this.selectedPosition = position;
                // Resetting to -1 marks the choice as a plain relation, so the menu later deletes
                // the relation or edits the partner or customer role instead of an opportunity.
                PartnerListActivity.this.opportunityPosition = -1;
                showRoleChoice();
            }
        });

        // Inflated without a parent, so the header gets explicit match-parent width and
        // wrap-content height; a tap anywhere on it opens partner search for the same project and
        // customer.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_price_list_search_top, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartnerSearchActivity.start(PartnerListActivity.this, projectId, customerCode);
            }
        });
        boolean isCustomerDetail = intent.getBooleanExtra("is_customer_detail", false);
        // Two cases hide the add icon: customer data not opened from a customer detail page, and
        // otherwise a true project status. In every other case the icon stays visible.
        if (FragmentTags.isCustomerDataFlag(customerData) && !isCustomerDetail) {
            ivTopRight.setVisibility(View.GONE);
        } else if (projectStatus){
            ivTopRight.setVisibility(View.GONE);
        }
        // The partner adapter is wrapped so that the search header scrolls as the first row above
        // the partners.
        HeaderRecyclerAdapter headerRecyclerAdapter = new HeaderRecyclerAdapter(adapter);
        headerRecyclerAdapter.addHeaderView(headerView);
        swipeTarget.setAdapter(headerRecyclerAdapter);
        swipeTarget.setItemAnimator(new DefaultItemAnimator());
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Holds paging, the refresh spinner and the empty view state.
        listHelper = new PagedListPresenter<>(adapter, swipeToLoadLayout, emptyView);

        // Built last, after listHelper exists, so any data callback that the first refresh
        // triggers finds listHelper already set.
        presenter = new PartnerCustomerPresenter(this);
        presenter.setParams(projectId, customerCode, customerData);
        presenter.onRefresh();
    }

    private void showRoleChoice() {

        // Both choices are rebuilt each time; the code string, not the place in the menu, decides
        // the action in onSelected.
        List<ChoiceItem> roleChoices = new ArrayList<>();
        roleChoices.add(ChoiceItemFactory.createChoiceItem(StringResolver.getString(R.string.xiugaijuese), "2"));
        roleChoices.add(ChoiceItemFactory.createChoiceItem(StringResolver.getString(R.string.quxiaoguanlian), "1"));

        SimpleSinlgeChoiceDlgFragment.show(getSupportFragmentManager(), roleChoices, new SelectionListener() {
            @Override
            public void onSelected(ChoiceItem choiceItem) {
                switch (choiceItem.getCode()) {
                    // When isCustomerData() is false, the whole partner is deleted. Otherwise,
                    // with no opportunity selected (-1), the project partner is deleted; with one
                    // selected, only that opportunity relation is cancelled.
                    case "1":
                        if (!presenter.isCustomerData()) {
                            confirmDeletePartner();
                        } else if (opportunityPosition == -1) {
                            confirmDeleteOpportunity();
                        } else {
                            confirmCancelOpportunity();
                        }
                        // Each case returns, and any other code leaves the switch with nothing
                        // done.
                        return;
                    case "2":
                        submitPartnerRole();
                        return;
                }
            }
        });
    }

    private void submitPartnerRole() {

        // Reads the row picked by the last long press or tap. When an opportunity index is set and
        // the partner has a project list, that opportunity is sent along; otherwise destBO stays
        // null.
        Partner destPartner = (Partner) adapter.getItem(selectedPosition);

        Partner.BusinessOpportunity destBO = null;
        if (opportunityPosition != -1) {
            List<Partner.BusinessOpportunity> opportunities = destPartner.getProjects();
            if (opportunities != null) {
                destBO = opportunities.get(opportunityPosition);
            }
        }

        // onRoleSelected reads selectedPosition and opportunityPosition again, so the role lands
        // on the same row and opportunity only if they are unchanged in between.
        presenter.setPartner(destPartner, destBO);
    }

    private void confirmDeletePartner() {
        // The position is copied into a final local, so the dialog acts on the row chosen now even
        // if another long press changes selectedPosition before confirming.
        final int position = selectedPosition;
        DialogFragmentUtils.showCancelableConfirmWithButtons(getSupportFragmentManager(), getString(R.string.delete_partner),
                getString(R.string.delete_partner_tips), getString(R.string.common_confirm), getString(R.string.temporary_not), new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.removeProjectPartner((Partner) adapter.getItem(position), position);
                    }
                });
    }

    private void confirmDeleteOpportunity() {
        // Same flow as confirmDeletePartner, but it removes the customer partner relation through
        // removeCustomerPartner.
        final int position = selectedPosition;
        DialogFragmentUtils.showCancelableConfirmWithButtons(getSupportFragmentManager(), getString(R.string.delete_partner),
                getString(R.string.delete_partner_tips), getString(R.string.common_confirm), getString(R.string.temporary_not), new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.removeCustomerPartner((Partner) adapter.getItem(position), position);
                    }
                });
    }

    private void confirmCancelOpportunity() {
        // Unlike the two delete dialogs, this one reads roleCode, selectedPosition and
        // opportunityPosition when confirmed, not when shown.
        DialogFragmentUtils.showCancelableConfirmWithButtons(getSupportFragmentManager(), getString(R.string.delete_partner_b_o),
                getString(R.string.delete_partner_b_o_tips), getString(R.string.common_confirm), getString(R.string.temporary_not), new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.removeProjectPartnerAt(roleCode, (Partner) adapter.getItem(selectedPosition), selectedPosition, opportunityPosition);
                    }
                });
    }

    public void showAddOptions() {
        final ViewBindHelper dialog = new ViewBindHelper(this, R.layout.dialogview_partner_open, true, 12);

        dialog.findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each button dismisses the dialog first. Only this one leaves the screen, opening
        // RelatedCustomersActivity with the same project, customer and mode extras; the other two
        // only show a toast.
        dialog.findView(R.id.related_customer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(PartnerListActivity.this, RelatedCustomersActivity.class);
                intent.putExtra("intent_project_id", projectId);
                intent.putExtra("customer_code", customerCode);
                intent.putExtra("key_customer_data", customerData);
                startActivity(intent);
            }
        });

        dialog.findView(R.id.add_partner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Toast.makeText(PartnerListActivity.this, "新建合作伙伴", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.findView(R.id.contact_partner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Toast.makeText(PartnerListActivity.this, "关联合作伙伴", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    @Override
    public void onProjectPartnerRemoved(final int position) {
        // Drops the row at the position that was captured when the delete dialog was shown.
        adapter.removeItemAt(position);
    }

    @Override
    public void onPartnerProjectRemoved(int position) {
        // A partner keeps its row while it still has projects. If removing one opportunity leaves
        // two of three, the row is just redrawn; if it leaves zero or a null list, the row is
        // removed.
        Partner partner = (Partner) adapter.getItem(position);
        if (CollectionUtils.isEmpty(partner.getProjects())) {
            adapter.removeItemAt(position);

        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCustomerPartnerRemoved(final int position) {

        adapter.removeItemAt(position);
    }

    @Override
    public void onRoleSelected(Partner.PartnerRole partnerRole) {

        // Applies the returned role to the row chosen earlier. For a plain relation (-1) the role
        // goes on the partner when it has no customers, otherwise on its first customer, skipped
        // if that entry is null. For an opportunity it goes on the project at opportunityPosition.
        // Only the local item changes before the row is redrawn.
        Partner destPartner = (Partner) adapter.getItem(selectedPosition);

        if (opportunityPosition == -1) {
            // 修改普通关联

            List<PartnerCustomer> customers = destPartner.getCustomers();

            if (CollectionUtils.isEmpty(customers)) {
                destPartner.setRole(partnerRole);
            } else {

                PartnerCustomer partnerCustomer = customers.get(0);
                if (partnerCustomer != null) {

                    partnerCustomer.setRole(partnerRole);
                }
            }
        } else {
            // 修改商机角色

            Partner.BusinessOpportunity businessOpportunity = destPartner.getProjects().get(opportunityPosition);
            businessOpportunity.setRole(partnerRole);
        }

        // 更新对应条目
        adapter.notifyItemChanged(selectedPosition);

    }

    @Override
    public void onLoadMore() {
        // Swipe gestures from swipeToLoadLayout go straight to the presenter, which reports back
        // through the callbacks below.
        presenter.onLoadMore();
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @OnClick({R.id.iv_top_right, R.id.tv_back})
    public void onViewClicked(View view) {
        // One handler serves both bound views: the add icon opens the add-options dialog and the
        // back text closes the screen.
        switch (view.getId()) {
            case R.id.iv_top_right:
                showAddOptions();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void showData(List<Partner> clues) {
        // Every PartnerListView paging and state callback from here down is passed unchanged to
        // listHelper, which owns the adapter contents, the swipe layout and the empty view.
        listHelper.showData(clues);
    }

    @Override
    public void showMoreData(List<Partner> clues) {
        listHelper.showMoreData(clues);
    }

    @Override
    public void setLoadingMore(boolean isLoading) {
        listHelper.setLoadingMore(isLoading);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        listHelper.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        listHelper.setRefreshing(isRefreshing);
    }

    @Override
    public void updateEmptyState() {
        listHelper.updateEmptyState();
    }
}
