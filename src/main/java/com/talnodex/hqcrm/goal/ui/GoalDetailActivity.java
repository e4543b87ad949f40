/*
 * Shows one goal's detail: department and date, an amount section and an order section, each with
 * a progress bar and an optional per-product list, and a resolve list of GoalItems. onCreate
 * builds the adapters and a GoalDetailPresenter, binds the layout, then hands the launch GoalItem
 * to the presenter. The presenter calls back through the GoalDetailView methods to fill sections,
 * show or hide the hint, and open the editor (request 101) or the resolve screen (request 102).
 * onActivityResult and onBackPressed route results back through the presenter, and
 * setUpdatedResult sets result 103 for the caller.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.config.provider.DefaultSchedulerProvider;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.goal.datasource.GoalRepositoryImpl;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.presenter.GoalDetailPresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.report.module.DividerItemDecoration;

import com.talnodex.mgm.R;

import java.util.List;

public class GoalDetailActivity extends CRMBaseActivity implements GoalDetailView {

    /**
     * Extra key under which both launch methods store the GoalItem; onCreate and onActivityResult
     * read it back with getParcelableExtra.
     */
    private static final String PARAM_OBJ = "PARAM_OBJ";

    /**
     * Launches with no result; the resolve list uses it for tapped rows, so detail screens can
     * stack on one another.
     */
    public static void start(Context context, GoalItem data) {
        Intent intent = new Intent(context, GoalDetailActivity.class);
        intent.putExtra(PARAM_OBJ, data);
        context.startActivity(intent);
    }

    /**
     * 用来监听子Activity的返回值
     */
    public static void startForResult(Fragment fragment, GoalItem data, int requestCode) {
        // The fragment's onActivityResult later receives result 103 from setUpdatedResult, or
        // 10001 when the editor asks this screen to close.
        Intent intent = new Intent(fragment.getContext(), GoalDetailActivity.class);
        intent.putExtra(PARAM_OBJ, data);
        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.tv_dept)
    TextView tvDept;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.rl_goal_amount)
    View rlGoalAmount;
    @BindView(R.id.tv_present_amount)
    TextView tvPresentAmount;
    @BindView(R.id.psb_amount)
    AssessmentProgressBar psbAmount;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.recycler_view_amount)
    RecyclerView recyclerViewAmount;

    @BindView(R.id.rl_goal_order)
    View rlGoalOrder;
    @BindView(R.id.tv_present_order)
    TextView tvPresentOrder;
    @BindView(R.id.psb_order)
    AssessmentProgressBar psbOrder;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.recycler_view_order)
    RecyclerView recyclerViewOrder;

    @BindView(R.id.rl_goal_resolve)
    View rlGoalResolve;
    @BindView(R.id.recycler_view_resolve)
    RecyclerView recyclerViewResolve;

    /**
     * Pixel height read from goal_detail_hint_height at bind time; showHint uses it as the
     * layout's bottom padding.
     */
    @BindDimen(R.dimen.goal_detail_hint_height)
    int bottom;

    @BindView(R.id.rl_layout)
    View rlLayout;

    @BindView(R.id.btn_resolve)
    View btnResolve;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private ResolveAdapter resolveAdapter;
    private ProductAdapter amountAdapter;
    private ProductAdapter orderAdapter;
    private GoalDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adapters and the presenter are created first, so initViews can attach the adapters and
        // loadDetail can run right after binding.
        initAdapters();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_detail);
        ButterKnife.bind(this);

        initViews();

        // The GoalItem put there by start or startForResult; the presenter loads the full detail
        // from it.
        GoalItem item = getIntent().getParcelableExtra(PARAM_OBJ);
        presenter.loadDetail(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the edit screen's request code (openGoalEditor) and 102 the resolve screen's
        // (openGoalResolve). The reload uses this screen's own launch item, not the returned data.
        if (requestCode == 101 || requestCode == 102) {
            if (resultCode == RESULT_OK) {
                GoalItem item = getIntent().getParcelableExtra(PARAM_OBJ);
                presenter.onItemUpdated(item);
            }
        }

        // 10001 from the editor is not RESULT_OK, so the reload above is skipped; instead this
        // screen closes and passes 10001 on to its own caller with the same launch extras.
        if (requestCode == 101 && resultCode == 10001) {
            Intent intent = new Intent();
            intent.putExtras(getIntent());
            setResult(10001, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed finishes the activity, so a result set through
        // setUpdatedResult still reaches the caller.
        presenter.refreshIfUpdated();

        super.onBackPressed();
    }

    private void initViews() {
        topActivityName.setText(R.string.title_activity_goal_detail);

        topRightText.setText(R.string.top_btn_edit);
        // Edit stays hidden until the presenter calls setEditVisibility.
        topRightText.setVisibility(View.GONE);

        recyclerViewAmount.setAdapter(amountAdapter);
        // Divider thickness is half a dip converted to pixels and is shared by all three lists;
        // the amount and order decorations pass an extra true flag that the resolve list's
        // decoration does not.
        int height = DensityUtils.dip2px(this, 0.5f);
        int color = ContextCompat.getColor(this, R.color.divider_line);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0, height, color, true);
        recyclerViewAmount.addItemDecoration(itemDecoration);
        // With nested scrolling off, the list does not take part in nested scrolling with its
        // parent; the same is done for the order and resolve lists.
        recyclerViewAmount.setNestedScrollingEnabled(false);

        recyclerViewOrder.setAdapter(orderAdapter);
        recyclerViewOrder.addItemDecoration(new DividerItemDecoration(this, 0, height, color, true));
        recyclerViewOrder.setNestedScrollingEnabled(false);

        recyclerViewResolve.setAdapter(resolveAdapter);
        recyclerViewResolve.addItemDecoration(new DividerItemDecoration(this, 0, height, color));
        recyclerViewResolve.setNestedScrollingEnabled(false);

        // The hint is shown only by showHint.
        tvHint.setVisibility(View.GONE);
    }

    private void initAdapters() {
        amountAdapter = new ProductAdapter(this);
        orderAdapter = new ProductAdapter(this);
        resolveAdapter = new ResolveAdapter(this);
        // Tapping a resolve row opens another detail screen for that GoalItem with start, so its
        // result does not come back here; a null item is ignored.
        resolveAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GoalItem item = resolveAdapter.getItem(position);
                if (item != null) {
                    GoalDetailActivity.start(GoalDetailActivity.this, item);
                }
            }
        });
        // The presenter gets this activity as its view, plus the current user and the default
        // schedulers; it must exist before onCreate calls loadDetail.
        presenter = new GoalDetailPresenter(GoalRepositoryImpl.create(), this, UserInfo.getUserInfo(), DefaultSchedulerProvider.getInstance());
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.btn_resolve})
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick runs for every tap handled here, before the switch on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.top_left_text:
                // The top-left text goes through onBackPressed, so the presenter's
                // refreshIfUpdated runs just as it does for the system back key.
                onBackPressed();
                break;
            case R.id.top_right_text:
                presenter.openGoalEditor();
                break;
            case R.id.btn_resolve:
                presenter.openGoalResolve();
                break;
        }
    }

    @Override
    public void setEditVisibility(int visibility) {
        topRightText.setVisibility(visibility);
    }

    @Override
    public void showDetail(GoalDetail detail) {
        tvDept.setText(detail.getOrgName());
        tvDate.setText(detail.getGoalDateLabel());
    }

    /**
     * Fills the amount section. The bar's maximum is the larger of target and completed, so
     * overachievement still fits: target 100 and completed 130 give setValues(130, 130, 100,
     * assessment). All four values are cast to int, which drops fractions.
     */
    @Override
    public void showGoal(SingleGoal goal) {
        rlGoalAmount.setVisibility(View.VISIBLE);
        tvPresentAmount.setText(goal.getCompletionRate());
        tvPresentAmount.setTextColor(ContextCompat.getColor(this, goal.getColorRes()));
        tvAmount.setText(goal.createAmountSpan(this));
        psbAmount.setValues((int) Math.max(goal.getTargetValue(), goal.getCompletedAmount()), (int) goal.getCompletedAmount(), (int) goal.getTargetValue(), (int) goal.getAssessmentValue());
        // The per-product breakdown is set only when the user holds M_PRODUCT; otherwise setData
        // is not called and the list keeps whatever it already holds.
        boolean hasAuth = AuthorityManager.getInstance().hasAuthority("M_PRODUCT");
        if (hasAuth) {
            amountAdapter.setData(goal.getGoalDetails());
        }
    }

    @Override
    public void updateGoal(SingleGoal goal) {
        rlGoalOrder.setVisibility(View.VISIBLE);
        tvPresentOrder.setText(goal.getCompletionRate());
        tvPresentOrder.setTextColor(ContextCompat.getColor(this, goal.getColorRes()));
        tvOrder.setText(goal.createAmountSpan(this));
        psbOrder.setValues((int) Math.max(goal.getTargetValue(), goal.getCompletedAmount()), (int) goal.getCompletedAmount(), (int) goal.getTargetValue(), (int) goal.getAssessmentValue());
        boolean hasAuth = AuthorityManager.getInstance().hasAuthority("M_PRODUCT");
        if (hasAuth) {
            orderAdapter.setData(goal.getGoalDetails());
        }
    }

    @Override
    public void showItems(List<GoalItem> data) {
        // The resolve section is made visible before its items reach the adapter, with no check
        // for an empty list.
        rlGoalResolve.setVisibility(View.VISIBLE);
        resolveAdapter.setItems(data);
    }

    @Override
    public void showHint() {
        tvHint.setVisibility(View.VISIBLE);
        // rlLayout gets bottom padding equal to the bound hint height; its left, top and right
        // padding are set to 0 at the same time.
        int bottomPadding = this.bottom;
        rlLayout.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void hideHint() {
        // Takes back the bottom padding that showHint added for the hint.
        if (tvHint.getVisibility() == View.VISIBLE) {
            // All four sides are reset, not only the bottom.
            rlLayout.setPadding(0, 0, 0, 0);
        }
        tvHint.setVisibility(View.GONE);
    }

    @Override
    public void openGoalResolve(GoalDetail detail) {
        // Request code 102 is what onActivityResult checks to reload after the resolve screen
        // returns RESULT_OK.
        GoalResolveActivity.startForResult(GoalDetailActivity.this, detail, 102);
    }

    @Override
    public void openGoalEditor(GoalDetail detail) {
        // Request code 101 ties the editor's result to either the reload or the 10001 close path
        // in onActivityResult.
        GoalAddEditActivity.startEdit(GoalDetailActivity.this, detail, 101);
    }

    @Override
    public void hideResolveViews() {
        // Both the hint and the resolve button are hidden.
        tvHint.setVisibility(View.GONE);
        btnResolve.setVisibility(View.GONE);
    }

    @Override
    public void setUpdatedResult() {
        // Result 103 carries no Intent data, so a caller from startForResult sees only the code;
        // it is delivered once this activity finishes.
        setResult(103);
    }

    /**
     * Adapter for the per-product rows; the amount and order sections each get their own instance,
     * filled by showGoal and updateGoal.
     */
    class ProductAdapter extends RecyclerDataAdapter<SingleGoal.ProductGoal, ProductVH> {

        public ProductAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayout(int row) {
            return R.layout.goal_detail_product_item;
        }

        @Override
        protected ProductVH createViewHolder(ViewGroup list, View convertView, int row) {
            return new ProductVH(convertView);
        }

        @Override
        protected void bindItem(ProductVH vh, SingleGoal.ProductGoal item, int row) {
            vh.tvName.setText(item.getProductName());
            vh.tvPresent.setText(item.getCompletionRate());
            vh.tvPresent.setTextColor(ContextCompat.getColor(context, item.getColorRes()));
            // Same bar rule as the sections: the maximum is the larger of target and completed,
            // with every value cast to int.
            vh.psbAmount.setValues((int) Math.max(item.getTargetValue(), item.getCompletedAmount()), (int) item.getCompletedAmount(), (int) item.getTargetValue(), (int) item.getAssessmentValue());
            vh.tvContent.setText(item.createAmountSpan(context));
        }
    }

    /**
     * Adapter for the resolve list; each row shows a GoalItem's name plus its money and order
     * figures, with the percentages coloured by status.
     */
    class ResolveAdapter extends RecyclerDataAdapter<GoalItem, ResolveVH> {

        public ResolveAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayout(int row) {
            return R.layout.goal_detail_resolve_item;
        }

        @Override
        protected ResolveVH createViewHolder(ViewGroup list, View convertView, int row) {
            return new ResolveVH(convertView);
        }

        @Override
        protected void bindItem(ResolveVH vh, GoalItem item, int row) {
            Context c = context;
            vh.tvName.setText(item.getObjectName());

            vh.tvAmount.setText(item.getMoneyText(c));
            vh.tvAmountReach.setText(item.getMoneyPercentText());
            vh.tvAmountReach.setTextColor(ContextCompat.getColor(c, item.getMoneyStatusColor()));

            vh.tvOrder.setText(item.getOrdersText(c));
            vh.tvOrderReach.setText(item.getOrdersPercentText());
            vh.tvOrderReach.setTextColor(ContextCompat.getColor(c, item.getOrdersStatusColor()));
        }
    }

    /**
     * Holder for one product row; ButterKnife.bind fills its four fields through the ProductVH
     * binding class.
     */
    class ProductVH extends RecyclerView.ViewHolder {

        @BindView(R.id.psb_amount)
        AssessmentProgressBar psbAmount;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_present)
        TextView tvPresent;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ProductVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a resolve row; as an inner class it can reach the activity and resolveAdapter
     * from onClick.
     */
    class ResolveVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_amount_reach)
        TextView tvAmountReach;
        @BindView(R.id.tv_order)
        TextView tvOrder;
        @BindView(R.id.tv_order_reach)
        TextView tvOrderReach;

        public ResolveVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tv_name)
        public void onClick() {
            // The holder's current adapter position picks the GoalItem. Tapping the name opens
            // GoalListActivity, which is separate from the row click that opens another detail
            // screen.
            int pos = getAdapterPosition();
            GoalListActivity.start(GoalDetailActivity.this, resolveAdapter.getItem(pos));
        }
    }
}
