/*
 * Shows receipt plans as a page of the receipt list by filling in BaseWorkContentListFragment's
 * hooks: a presenter, a ReceiptPlanAdapter, the title and total label, and the empty message.
 * Tapping a row launches the plan's detail page with the context fields this fragment inherits.
 */
package com.talnodex.hqcrm.receipt.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.StringResolver;
import com.talnodex.base.mvp.RxPresenter;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.customer.ui.BaseWorkContentListFragment;
import com.talnodex.hqcrm.receipt.adapter.ReceiptPlanAdapter;
import com.talnodex.hqcrm.receipt.model.ReceiptPlan;
import com.talnodex.hqcrm.receipt.presenter.ProjectReceiptPresenter;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ReceiptPlanFragment extends BaseWorkContentListFragment<ReceiptPlan, RxPresenter> {

    @Override
    public RxPresenter createPresenter(String customerCode, String projectId, String projectName) {
        // Forwards the three arguments by position to createQuery.
        return createQuery(customerCode, projectId, projectName);
    }

    @Override
    public void onItemClick(ReceiptPlan object, int oncePosition) {
        openPlanDetail(object, oncePosition);
    }

    public static ReceiptPlanFragment newInstance(Bundle args) {
        ReceiptPlanFragment fragment = new ReceiptPlanFragment();
        // Null args leave the fragment without arguments.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The total label joins three string resources and appends a fourth resource string in
        // parentheses.
        setTotalTitle(StringResolver.joinStrings(new int[]{R.string.huikuanjihua, R.string.jine, R.string.heji}) + "(" + StringResolver.getString(R.string.yuan) + ")");

        EmptyView emptyView = getEmptyView();
        emptyView.setMsg(R.string.zanwushuju);
        emptyView.setHint(null);

    }

    @Override
    public RecyclerDataAdapter<ReceiptPlan, ? extends RecyclerView.ViewHolder> createAdapter(FragmentActivity activity) {
        ReceiptPlanAdapter receiptPlanAdapter = new ReceiptPlanAdapter(activity);
        // Relation display follows isCustomerData, matching the customer or project type sent to
        // the detail page.
        receiptPlanAdapter.setShowRelative(isCustomerData());
        return receiptPlanAdapter;
    }

    @Override
    public String getTitleArg() {
        return StringResolver.getString(R.string.huikuanjihua);
    }


    public ProjectReceiptPresenter createQuery(String customerCode, String customerName, String customerData) {
        ProjectReceiptPresenter presenter = new ProjectReceiptPresenter(this);
        // Besides the three arguments, also passes the inherited contractOrderId, refType and
        // refObj.
        presenter.setQueryParams(customerCode, customerName, customerData, contractOrderId, refType, refObj);
        return presenter;
    }

    public void openPlanDetail(ReceiptPlan o, int i) {
        // The plan id is passed as is. Every other value goes through encodeText, and the last
        // argument is "customer" or "project" depending on isCustomerData.
        PluginLauncher.launch(activity, Config.getCrmReceiptsPlanViewUrl(
                o.getPlanId(),
                encodeText(projectStatus),
                encodeText(projectId),
                encodeText(projectName),
                encodeText(customerName),
                encodeText(customerCode),
                encodeText(isCustomerData() ? "customer" : "project")
        ));
    }
}
