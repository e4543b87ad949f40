/*
 * Screen where a goal is split across departments: each GoalResolve gets a pager page with a tab,
 * and a vertical drawer lists the same entries for quick jumps. The goal arrives as a parcelable
 * extra or from saved state, and a GoalResolvePresenter built around it drives the screen through
 * the GoalResolveView callbacks below, such as showResolves, setItemChecked, the confirm dialogs
 * and exit. Page changes, submit taps and back presses are forwarded to the presenter, and hosted
 * fragments reach the same presenter through getPresenter. Pager, tab strip and drawer rows all
 * follow the index order of the list passed to showResolves.
 */
package com.talnodex.hqcrm.goal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.config.provider.DefaultSchedulerProvider;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.hqcrm.goal.datasource.GoalRepositoryImpl;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.GoalResolve;
import com.talnodex.hqcrm.goal.presenter.GoalResolvePresenter;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class GoalResolveActivity extends CRMBaseActivity implements GoalResolveFragment.PresenterProvider, GoalResolveView {

    @BindDrawable(R.drawable.goal_right)
    Drawable drawable;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.btn_show_drawer)
    ImageButton btnShowDrawer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PagerAdapter pagerAdapter;
    private DeptAdapter deptAdapter;
    private GoalResolvePresenter presenter;

    @BindView(R.id.drawer_layout)
    VerticalDrawerLayout drawerLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Both launchers pass the goal under the PARAM_OBJ key that initComponents reads back; this
     * one lets the caller receive RESULT_OK once onSubmitted runs.
     */
    public static void startForResult(Activity activity, GoalDetail goal, int requestCode) {
        Intent intent = new Intent(activity, GoalResolveActivity.class);
        intent.putExtra("PARAM_OBJ", goal);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, GoalDetail goal) {
        Intent intent = new Intent(context, GoalResolveActivity.class);
        intent.putExtra("PARAM_OBJ", goal);
        context.startActivity(intent);
    }

    /**
     * Order matters: adapters and presenter are created before the layout is bound, initViews
     * needs the bound views, and loading starts last so that showResolves finds the adapters
     * already attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents(savedInstanceState);
        setContentView(R.layout.activity_goal_resolve);
        ButterKnife.bind(this);
        initViews();
        presenter.loadResolves();
    }

    /**
     * Saves the presenter's current goal under the same key as the launch extra, so after
     * recreation initComponents restores that copy instead of the intent's one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PARAM_OBJ", presenter.getGoalDetail());
    }

    /**
     * Attaches the adapters and links the tabs to the pager; the explicit tab listener makes a tab
     * tap move the pager, and scrollable mode lets many entries fit.
     */
    private void initViews() {
        recyclerView.setAdapter(deptAdapter);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        topRightText.setText(R.string.btn_enter);
        topActivityName.setText(R.string.title_activity_goal_resolve);
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void initComponents(Bundle savedInstanceState) {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        deptAdapter = new DeptAdapter(this);
        // A drawer row index is also a page index, since both adapters receive the same list in
        // showResolves; tapping row 2 closes the drawer and shows page 2.
        deptAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                drawerLayout.closeDrawer();
                viewPager.setCurrentItem(position);
            }
        });

        // Saved state takes precedence over the intent, so a recreated screen keeps the
        // presenter's edited goal.
        GoalDetail goal = savedInstanceState == null ? (GoalDetail) getIntent().getParcelableExtra("PARAM_OBJ") :
                (GoalDetail) savedInstanceState.getParcelable("PARAM_OBJ");
        presenter = new GoalResolvePresenter(GoalRepositoryImpl.create(), goal,
                this, DefaultSchedulerProvider.getInstance());
    }

    /**
     * The presenter learns of the new page first; the fragment is refreshed only if this adapter
     * created it, because FragmentPagerAdapter calls getItem only when the FragmentManager holds
     * no fragment for that position, so the map can lack an entry, for example after recreation.
     */
    @OnPageChange(R.id.view_pager)
    public void onPageSelected(int position) {
        presenter.selectResolve(position);
        GoalResolveFragment fragment = pagerAdapter.getFragment(position);
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.btn_show_drawer})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The back arrow goes through the overridden onBackPressed, so it takes the same
            // presenter path as the system back key.
            case R.id.top_left_text:
                onBackPressed();
                break;
            case R.id.top_right_text:
                presenter.submitAll();
                break;
            case R.id.btn_show_drawer:
                if (drawerLayout.isDrawerOpen()) {
                    drawerLayout.closeDrawer();
                } else {
                    drawerLayout.openDrawer();
                }
                break;
        }
    }

    // The presenter decides how leaving the screen is handled.
    @Override
    public void onBackPressed() {
        presenter.refreshResolveStatus();
    }

    /**
     * Feeds the same list to pager and drawer, then swaps each tab's view for an inflated one with
     * name and resolved icon. With three resolves and tab 1 selected, tab 1's view is created
     * selected and tabs 0 and 2 are not; if no tab is selected the position is -1 and none is.
     */
    @Override
    public void showResolves(List<GoalResolve> resolves) {
        pagerAdapter.setResolves(resolves);
        deptAdapter.setItems(resolves);
        int position = tabLayout.getSelectedTabPosition();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i, i == position));
            }
        }
    }

    /**
     * Only the drawer row is redrawn; the tab views keep their icons as they are.
     */
    @Override
    public void refreshItem(int position) {
        deptAdapter.notifyItemChanged(position);
    }

    /**
     * Refreshes the drawer row, then shows the tab's icon when current is true and hides it
     * otherwise; tabs without a custom view, as before showResolves, are left alone.
     */
    @Override
    public void setItemChecked(int index, boolean current) {
        deptAdapter.notifyItemChanged(index);
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
                iv.setVisibility(current ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Ends the screen with RESULT_OK so that a caller that used startForResult can react.
     */
    @Override
    public void onSubmitted() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Confirming sends submitAssess to the presenter; cancelling only closes the dialog.
     */
    @Override
    public void showRemainingConfirm() {
        DialogFragmentUtils.showCancelableConfirmWithColor(getSupportFragmentManager(), null,
                getString(R.string.goal_resolve_dialog_content), getString(R.string.goal_resolve_btn_resolve),
                getString(R.string.btn_commit), R.color.blue_light, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                presenter.submitAssess();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Confirming submits anyway through submitTarget; cancelling moves the pager to the given
     * page, which fires onPageSelected when the page actually changes.
     */
    @Override
    public void showNotAllResolvedConfirm(final int position) {
        DialogFragmentUtils.showCancelableConfirmWithColor(getSupportFragmentManager(), null,
                getString(R.string.goal_resolve_dialog_not_all_resolved_content),
                getString(R.string.cancel), getString(R.string.btn_commit), R.color.blue_light,
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        presenter.submitTarget();
                    }

                    @Override
                    public void onCancel() {
                        viewPager.setCurrentItem(position);
                    }
                });
    }

    @Override
    public void hideSubmitButton() {
        topRightText.setVisibility(View.GONE);
    }

    /**
     * Total errors fill both format arguments with the total label, while the product variants
     * pass the product name and an empty second argument.
     */
    @Override
    public void showOrderTotalTargetError() {
        showToast(getString(R.string.goal_add_order_target_error, getString(R.string.goal_add_total),
                getString(R.string.goal_add_total)));
    }

    @Override
    public void showOrderProductTargetError(String productName) {
        showToast(getString(R.string.goal_add_order_target_error, productName, ""));
    }

    @Override
    public void showAmountTotalTargetError() {
        showToast(getString(R.string.goal_add_amount_target_error, getString(R.string.goal_add_total),
                getString(R.string.goal_add_total)));
    }

    @Override
    public void showAmountProductTargetError(String productName) {
        showToast(getString(R.string.goal_add_amount_target_error, productName, ""));
    }

    @Override
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Calls the superclass back handling directly, skipping the override that would send the
     * request back to the presenter again.
     */
    @Override
    public void exit() {
        super.onBackPressed();
    }

    /**
     * Confirming leaves through exit; cancelling keeps the user on the screen.
     */
    @Override
    public void showExitConfirm() {
        DialogFragmentUtils.showCancelableConfirmWithButtons(getSupportFragmentManager(), null,
                getString(R.string.goal_exit_confirm_dialog_content), getString(R.string.cancel),
                getString(R.string.back), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                exit();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Lets hosted fragments reach the shared presenter.
     */
    @Override
    public GoalResolvePresenter getPresenter() {
        return presenter;
    }

    /**
     * Pages over the resolves list, one GoalResolveFragment per entry, and keeps the fragments it
     * creates by position so that onPageSelected can refresh them.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        final List<GoalResolve> resolves = new ArrayList<>();

        final SparseArray<GoalResolveFragment> fragments = new SparseArray<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the incoming list into the adapter's own list and notifies the pager so that its
         * page count follows the new size.
         */
        public void setResolves(List<GoalResolve> resolves) {
            this.resolves.clear();
            this.resolves.addAll(resolves);
            notifyDataSetChanged();
        }

        /**
         * Builds the fragment from the resolve at that position and records it; position must be
         * below getCount.
         */
        public GoalResolveFragment createFragment(int position) {
            GoalResolveFragment fragment = GoalResolveFragment.newInstance(resolves.get(position));
            fragments.put(position, fragment);
            return fragment;
        }

        public GoalResolveFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return resolves.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return resolves.get(position).getObjectName();
        }

        /**
         * Inflates the tab item layout, which drawer rows also use, marks it selected as asked and
         * shows the icon only for resolved entries.
         */
        public View createTabView(int position, boolean isSelected) {
            View view = LayoutInflater.from(GoalResolveActivity.this).inflate(R.layout.goal_resolve_tab_item, null);
            view.setSelected(isSelected);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
            GoalResolve goalResolve = resolves.get(position);
            tv.setText(goalResolve.getObjectName());
            iv.setVisibility(goalResolve.isResolve() ? View.VISIBLE : View.GONE);
            return view;
        }

    }

    /**
     * Drawer list adapter; bindItem casts each item to GoalResolve, so setItems must receive only
     * GoalResolve objects.
     */
    class DeptAdapter extends RecyclerDataAdapter {

        @Override
        protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return createDeptViewHolder(parent, itemView, viewType);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder viewHolder, Object data, int position) {
            bindDept((DeptViewHolder) viewHolder, (GoalResolve) data, position);
        }

        public DeptAdapter(Context context) {
            super(context);
        }

        protected DeptViewHolder createDeptViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new DeptViewHolder(itemView);
        }

        /**
         * The current entry's name is drawn in the red colour and the others in the normal text
         * colour; the icon shows only for resolved entries.
         */
        protected void bindDept(DeptViewHolder holder, GoalResolve item, int position) {
            holder.tvName.setText(item.getObjectName());
            holder.tvName.setTextColor(item.isCurrent() ? GoalResolveActivity.this.getResources().getColor(R.color.main_red) :
                    GoalResolveActivity.this.getResources().getColor(R.color.content_text));
            holder.ivIcon.setVisibility(item.isResolve() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.goal_resolve_tab_item;
        }

    }

    /**
     * Row holder for the drawer, bound to the same tab item layout as the pager tabs.
     */
    class DeptViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindDimen(R.dimen.goal_resolve_tab_padding)
        int paddingLeft;

        public DeptViewHolder(View itemView) {
            super(itemView);
            // Binding must come first: it fills paddingLeft from resources, and that value then
            // indents the name.
            ButterKnife.bind(this, itemView);
            tvName.setPadding(paddingLeft, 0, 0, 0);
        }

    }

}
