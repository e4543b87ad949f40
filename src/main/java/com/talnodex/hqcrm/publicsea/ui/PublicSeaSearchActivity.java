/*
 * Search screen for public sea records, built on the shared CRM search activity. start puts the
 * chosen pool into the intent, and createPresenter reads it back to scope the search presenter to
 * that pool's id. The base class calls the overridden hooks to inflate item rows, create and bind
 * holders, and react to a tapped result. Picking a result opens that record and then searches
 * again by its name.
 */
package com.talnodex.hqcrm.publicsea.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;
import com.talnodex.hqcrm.publicsea.adapter.PublicSeaListAdapter;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.publicsea.presenter.ClueSearchPresenter;

import com.talnodex.mgm.R;

public class PublicSeaSearchActivity extends  CRMBasicSearchActivity<PublicSeaListResponse.PublicSeaRecord, PublicSeaListAdapter.CustomerViewHolder> {
    /**
     * Set in createPresenter from the intent extra and null until then, or when the activity was
     * started without a pool.
     */
    private PublicSea pool;

    @Override
    protected void onItemSelected(PublicSeaListResponse.PublicSeaRecord clue) {
        openPublicSea(clue);
    }

    @Override
    protected void bindItem(PublicSeaListAdapter.CustomerViewHolder holder, PublicSeaListResponse.PublicSeaRecord entity, int position) {
        bindCustomer(holder, entity, position);
    }

    @Override
    protected PublicSeaListAdapter.CustomerViewHolder createViewHolder(View view) {
        return createCustomerViewHolder(view);
    }

    public static void start(Activity from, PublicSea pool) {
        Intent intent = new Intent(from, PublicSeaSearchActivity.class);
        // The extra key must match the one read in createPresenter; the pool is stored as a
        // Parcelable.
        intent.putExtra("clue_pool", pool);
        from.startActivity(intent);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_public_sea_list;
    }

    @Override
    protected SearchPresenter<PublicSeaListResponse.PublicSeaRecord> createPresenter() {
        this.pool = getIntent().getParcelableExtra("clue_pool");
        // With no pool in the intent the presenter gets a null id instead of failing.
        return new ClueSearchPresenter(pool == null ? null : pool.id);
    }

    protected void openPublicSea(PublicSeaListResponse.PublicSeaRecord clue) {
        PublicSeaListActivity.openPublicSeaRecord(this, clue);
        // Runs after the record is opened and passes the record's name to the base class search.
        searchKeyword(clue.name);
    }

    /**
     * Separate hook from bindItem so a subclass can change how a row is filled.
     */
    protected void bindCustomer(PublicSeaListAdapter.CustomerViewHolder holder, PublicSeaListResponse.PublicSeaRecord customer, int position) {
        holder.bind(customer);
    }

    protected PublicSeaListAdapter.CustomerViewHolder createCustomerViewHolder(View view) {
        return new PublicSeaListAdapter.CustomerViewHolder(view);
    }

    @Override
    protected int getStartIconResId() {
        return R.drawable.search_clue_icon;
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.public_sea_search_hint);
    }
}
