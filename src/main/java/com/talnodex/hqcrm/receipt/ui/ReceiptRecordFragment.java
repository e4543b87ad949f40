/*
 * Shows receipt records as the page that the receipt list always includes, by filling in
 * BaseWorkContentListFragment's hooks: a presenter, a ReceiptRecordAdapter, the title and total
 * label, and the empty message. Tapping a row launches the record's detail page, passing its
 * receipt and approval ids along with the inherited project and customer context.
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
import com.talnodex.hqcrm.receipt.adapter.ReceiptRecordAdapter;
import com.talnodex.hqcrm.receipt.model.ReceiptRecord;
import com.talnodex.hqcrm.receipt.presenter.CustomerReceiptPresenter;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ReceiptRecordFragment extends BaseWorkContentListFragment<ReceiptRecord, RxPresenter> {

    @Override
    public RxPresenter createPresenter(String customerCode, String customerName, String customerData) {
        // Forwards its three arguments by position to createQuery.
        return createQuery(customerCode, customerName, customerData);
    }

    @Override
    public void onItemClick(ReceiptRecord object, int oncePosition) {
        openRecordDetail(object, oncePosition);
    }

    public static ReceiptRecordFragment newInstance(Bundle args) {
        ReceiptRecordFragment fragment = new ReceiptRecordFragment();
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
        setTotalTitle(StringResolver.joinStrings(new int[]{R.string.huikuanjilu, R.string.jine, R.string.heji}) + "(" + StringResolver.getString(R.string.yuan) + ")");

        EmptyView emptyView = getEmptyView();
        emptyView.setMsg(R.string.zanwushuju);
        emptyView.setHint(null);

    }

    @Override
    public RecyclerDataAdapter<ReceiptRecord, ? extends RecyclerView.ViewHolder> createAdapter(FragmentActivity activity) {
        ReceiptRecordAdapter receiptRecordAdapter = new ReceiptRecordAdapter(activity);
        // Relation display follows isCustomerData, as does the type sent to the detail page.
        receiptRecordAdapter.setShowRelative(isCustomerData());
        return receiptRecordAdapter;
    }

    @Override
    public String getTitleArg() {
        return StringResolver.getString(R.string.huikuanjilu);
    }

    public CustomerReceiptPresenter createQuery(String customerCode, String customerName, String customerData) {
        CustomerReceiptPresenter presenter = new CustomerReceiptPresenter(this);
        // Besides the three arguments, also passes the inherited contractOrderId, refType and
        // refObj.
        presenter.setQueryParams(customerCode, customerName, customerData, contractOrderId, refType, refObj);
        return presenter;
    }

    public void openRecordDetail(ReceiptRecord o, int i) {
        // Unlike the plan page, this also passes the approval id, encoded like the context values;
        // the receipt id is passed as is.
        PluginLauncher.launch(activity, Config.getCrmReceiptsViewUrl(
                o.getReceiptId(),
                encodeText(projectStatus),
                encodeText(projectId),
                encodeText(projectName),
                encodeText(customerName),
                encodeText(customerCode),
                encodeText(o.getApproveId()),
                encodeText(isCustomerData() ? "customer" : "project")
        ));
    }
}
