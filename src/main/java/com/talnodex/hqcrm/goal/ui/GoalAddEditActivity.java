/*
 * Screen for adding or editing one goal, with an amount page and an order page in tabs, each a
 * GoalAddEditFragment. onCreate builds the presenter from the detail in saved state or the launch
 * intent, then fills the pager with new or restored fragments, so adapter index 0 is amount and 1
 * is order. The presenter drives saving, deleting and leaving through the view callbacks here,
 * which show toasts and dialogs and finish with a result code. Date changes on one page are copied
 * to the other.
 */
package com.talnodex.hqcrm.goal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.hqcrm.config.provider.DefaultSchedulerProvider;
import com.talnodex.hqcrm.crmcommon.adapter.FragmentListAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.goal.datasource.GoalRepositoryImpl;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.presenter.GoalAddEditTabPresenter;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

import com.talnodex.mgm.R;

public class GoalAddEditActivity extends CRMBaseActivity implements
        GoalAddEditFragment.DateOperator,
        GoalAddEditTabView {

    /**
     * Created in initPresenter before super.onCreate, and later set on the pager by initViews.
     */
    FragmentListAdapter<GoalAddEditFragment> pagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Set once a page requests date selection; makes finish report RESULT_OK.
     */
    private boolean resultChanged;
    private GoalAddEditTabPresenter presenter;
    @BindView(R.id.btn_del)
    FrameLayout btnDel;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;

    /**
     * Add mode carries no detail extra, so initPresenter passes null as the detail.
     */
    public static void startAdd(Activity context, int requestCode) {
        Intent intent = new Intent(context, GoalAddEditActivity.class);
        intent.putExtra("PARAM_MODE_ADD", true);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startEdit(Activity context, GoalDetail detail, int requestCode) {
        Intent intent = new Intent(context, GoalAddEditActivity.class);
        intent.putExtra("PARAM_OBJ", detail);
        intent.putExtra("PARAM_MODE_ADD", false);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The presenter and adapter are built before super.onCreate and view binding, since initViews
     * hands pagerAdapter to the pager and the page setup below reads presenter.getDetail().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initPresenter(savedInstanceState);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_add_edit);
        ButterKnife.bind(this);

        initViews();

        // After recreation the two pages are taken from the adapter's instantiateItem at positions
        // 0 and 1 instead of being created again, and added in that order.
        if (null != savedInstanceState) {
            pagerAdapter.addFragments(
                    (GoalAddEditFragment) viewPager.getAdapter().instantiateItem(viewPager, 0),
                    (GoalAddEditFragment) viewPager.getAdapter().instantiateItem(viewPager, 1));
        } else {
            // A missing mode extra counts as add mode.
            boolean addMode = getIntent().getBooleanExtra("PARAM_MODE_ADD", true);

            pagerAdapter.addFragments(
                    GoalAddEditFragment.newInstance(
                            0,
                            getString(R.string.goal_add_label_amount),
                            presenter.getDetail().getAmountDetail(),
                            addMode),
                    GoalAddEditFragment.newInstance(
                            1,
                            getString(R.string.goal_add_label_order),
                            presenter.getDetail().getOrderDetail(),
                            addMode)
            );
        }

        // Runs only after both pages are in the adapter.
        presenter.applyCreateMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PARAM_OBJ", presenter.getDetail());
    }

    private void initPresenter(Bundle savedInstanceState) {
        pagerAdapter = new FragmentListAdapter<>(getSupportFragmentManager(), this);

        GoalDetail detail;
        if (null != savedInstanceState) {
            detail = savedInstanceState.getParcelable("PARAM_OBJ");
        } else {
            detail = getIntent().getParcelableExtra("PARAM_OBJ");
        }
        // The add flag always comes from the launch intent, even after recreation.
        presenter = new GoalAddEditTabPresenter(
                detail,
                GoalRepositoryImpl.create(),
                getIntent().getBooleanExtra("PARAM_MODE_ADD", true),
                DefaultSchedulerProvider.getInstance(),
                this);
    }

    private void initViews() {
        topActivityName.setText(R.string.title_activity_goal_add);
        topRightText.setText(R.string.btn_enter);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The left text goes through onBackPressed, so it follows the same exit path as the back key.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.btn_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                onBackPressed();
                break;
            case R.id.top_right_text:
                presenter.save();
                break;
            case R.id.btn_del:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Only the delete button acts, by asking the presenter to delete; the cancel callback is
     * empty.
     */
    private void showDeleteDialog() {
        DialogFragmentUtils.showCancelableConfirmWithColor(
                getSupportFragmentManager(),
                null,
                getString(R.string.goal_add_dialog_content),
                getString(R.string.delete),
                getString(R.string.cancel),
                R.color.blue_light,
                        new ConfirmDialogListener() {
                            @Override
                            public void onSecondButtonClick() {

                            }

                            @Override
                            public void onFirstButtonClick() {
                                presenter.delete();
                            }
                        });
    }

    /**
     * Switches the title and hides the delete button in add mode.
     */
    @Override
    public void showMode(boolean add) {
        topActivityName.setText(add ? R.string.title_activity_goal_add : R.string.title_activity_goal_edit);
        btnDel.setVisibility(add ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * Reads the current entries from page 0; getOrderGoal reads page 1.
     */
    @Override
    public SingleGoal getAmountGoal() {
        GoalAddEditFragment amountFragment = pagerAdapter.getFragment(0);
        return amountFragment.getGoal();
    }

    @Override
    public SingleGoal getOrderGoal() {
        GoalAddEditFragment orderFragment = pagerAdapter.getFragment(1);
        return orderFragment.getGoal();
    }

    /**
     * Calls super.finish directly, so the result set here stands regardless of resultChanged.
     */
    @Override
    public void onSaved() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Reports result code 10001 instead of RESULT_OK, letting the caller tell deletion from
     * saving.
     */
    @Override
    public void onDeleted() {
        setResult(10001);
        super.finish();
    }

    /**
     * Reports RESULT_OK only if a date selection was requested; otherwise the result stays as set
     * before, by default RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if (resultChanged) setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Does not call super, so the back key alone never closes the screen; leaving happens through
     * exit, which calls super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        presenter.updateDeleteVisibility();
    }

    @Override
    public void showAllEmpty() {
        showToastRes(R.string.goal_add_all_empty);
    }

    @Override
    public void showAmountPartEmpty() {
        showToastRes(R.string.goal_add_amount_part_empty);
    }

    @Override
    public void showOrderPartEmpty() {
        showToastRes(R.string.goal_all_order_part_empty);
    }

    /**
     * Fills both format arguments with the total label; the product variants pass the product name
     * and an empty second argument.
     */
    @Override
    public void showOrderTotalTargetError() {
        showToast(
                getString(R.string.goal_add_order_target_error,
                        getString(R.string.goal_add_total),
                        getString(R.string.goal_add_total)
                )
        );
    }

    @Override
    public void showOrderProductTargetError(String productName) {
        showToast(
                getString(R.string.goal_add_order_target_error,
                        productName,
                        ""
                )
        );
    }

    @Override
    public void showAmountTotalTargetError() {
        showToast(
                getString(R.string.goal_add_amount_target_error,
                        getString(R.string.goal_add_total),
                        getString(R.string.goal_add_total)
                )
        );
    }

    @Override
    public void showAmountProductTargetError(String productName) {
        showToast(
                getString(R.string.goal_add_amount_target_error,
                        productName,
                        ""
                )
        );
    }

    /**
     * The second button leaves through exit; the first button's callback is empty.
     */
    @Override
    public void showExitConfirm() {
        DialogFragmentUtils.showCancelableConfirmWithButtons(
                getSupportFragmentManager(),
                null,
                getString(R.string.goal_exit_confirm_dialog_content),
                getString(R.string.cancel),
                getString(R.string.back),
                new ConfirmDialogListener() {
                    @Override
                    public void onSecondButtonClick() {
                        exit();
                    }

                    @Override
                    public void onFirstButtonClick() {

                    }
                });
    }

    /**
     * Calls super.onBackPressed to bypass the overridden onBackPressed, which would go back to the
     * presenter instead of leaving.
     */
    @Override
    public void exit() {
        super.onBackPressed();
    }

    @Override
    public void showOrderTargetProductOverGoal() {
        showToastRes(R.string.goal_add_order_target_prod_over_goal_error);
    }

    @Override
    public void showOrderAssessProductOverGoal() {
        showToastRes(R.string.goal_add_order_assess_prod_over_goal_error);
    }

    @Override
    public void showAmountTargetProductOverGoal() {
        showToastRes(R.string.goal_add_amount_target_prod_over_goal_error);
    }

    @Override
    public void showAmountAssessProductOverGoal() {
        showToastRes(R.string.goal_add_amount_assess_prod_over_goal_error);
    }

    /**
     * Forwards the new date type to the first page other than the caller and stops there; with two
     * pages that is the other tab.
     */
    @Override
    public void onDateTypeChanged(GoalAddEditFragment callBack, int dateType) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            GoalAddEditFragment fragment = pagerAdapter.getFragment(i);
            if (callBack != fragment) {
                fragment.selectDateType(dateType);
                break;
            }
        }
    }

    /**
     * Same hand-off for the chosen date.
     */
    @Override
    public void onDateChanged(GoalAddEditFragment callBack, long date) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            GoalAddEditFragment fragment = pagerAdapter.getFragment(i);
            if (callBack != fragment) {
                fragment.onDateChanged(date);
                break;
            }
        }
    }

    /**
     * Opens nothing here; it only records the change that finish later reports as RESULT_OK.
     */
    @Override
    public void requestDateSelection() {
        this.resultChanged = true;
    }
}
