/*
 * Price list search screen built on CRMBasicSearchActivity. It supplies the item layout,
 * empty-state icon, hint and view holders from PriceListSearchAdapter, plus a
 * PriceListSearchPresenter limited by the "scope" extra. Picking a result closes the search and
 * opens that list's details.
 */
package com.talnodex.hqcrm.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;
import com.talnodex.hqcrm.price.adapter.PriceListSearchAdapter;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.presenter.PriceListSearchPresenter;

import com.talnodex.mgm.R;

public class PriceListSearchActivity extends CRMBasicSearchActivity<PriceList, ContractCallback<PriceList>> {

    private String scope;

    /**
     * Starts without expecting a result; mScope travels as the "scope" extra.
     */
    public static void start(Activity activity, String mScope) {
        Intent intent = new Intent(activity, PriceListSearchActivity.class);
        intent.putExtra("scope", mScope);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.layout_price_list_search_item;
    }

    @Override
    protected SearchPresenter<PriceList> createPresenter() {
        // The scope is read when the presenter is created and passed to it; it is null if the
        // screen was opened without the extra.
        scope = getIntent().getStringExtra("scope");

        return new PriceListSearchPresenter(scope);
    }

    @Override
    protected void onItemSelected(PriceList pricePojo) {
        // The search finishes before the details screen is started, so the details are opened with
        // false and the search is no longer on the back stack.
        finish();

        PriceListDetailsActivity.start(this, pricePojo, false);
    }

    @Override
    protected void bindItem(ContractCallback<PriceList> callback, PriceList priceList, int position) {
        // Binding is left to the view holder, which receives the whole PriceList.
        callback.accept(priceList);
    }

    @Override
    protected ContractCallback<PriceList> createViewHolder(View v) {
        return new PriceListSearchAdapter.ViewHolder(v);
    }

    @Override
    protected int getStartIconResId() {
        return R.drawable.pricelist_empty;
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_price_list);
    }
}
