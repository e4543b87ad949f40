/*
 * Partner search screen built on CRMBasicSearchActivity. The overrides supply its icon, hint, row
 * layout, presenter and view holder, and decide what happens when a result is picked. The
 * presenter is built from the project id and customer code passed to start.
 */
package com.talnodex.hqcrm.partner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.partner.adapter.PartnerSearchAdapter;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.presenter.PartnerSearchPresenter;

import com.talnodex.mgm.R;

public class PartnerSearchActivity extends CRMBasicSearchActivity<Partner, ContractCallback<Partner>> {

    /**
     * Uses the keys "projectId" and "customerCode", which createPresenter reads back; they differ
     * from the keys that the other partner screens use.
     */
    public static void start(Activity activity, String projectId, String customerCode) {
        Intent intent = new Intent(activity, PartnerSearchActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("customerCode", customerCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getStartIconResId() {
        return R.drawable.partner_search;
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_partner);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.layout_price_list_search_item;
    }

    @Override
    protected SearchPresenter<Partner> createPresenter() {
        String projectId = getIntent().getStringExtra("projectId");
        String customerCode = getIntent().getStringExtra("customerCode");

        // Either value is null when the caller passed none.
        return new PartnerSearchPresenter(projectId, customerCode);
    }

    @Override
    protected void onItemSelected(final Partner item) {
        // The keyboard is hidden before any navigation; only results of type 1 open the customer
        // detail, and any other result just closes the keyboard.
        hideKeyboard();

        if (item.getType() == 1) {
            CustomerDetailActivity.startWithContext(this, item.getCode());
        }
    }

    @Override
    protected void bindItem(ContractCallback<Partner> contractCallback, Partner item, int holderPosition) {
        // The holder fills its row from the item; the holder position is not used.
        contractCallback.accept(item);
    }

    @Override
    protected ContractCallback<Partner> createViewHolder(View itemView) {
        return new PartnerSearchAdapter.ViewHolder(itemView);
    }
}
