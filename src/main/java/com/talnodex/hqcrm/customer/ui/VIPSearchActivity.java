/*
 * Builds a search screen for VipListResponse.Record results on top of CRMBasicSearchActivity. It
 * supplies a CustomerSearchPresenter, an item layout, a SearchItemHolder per row, an icon and a
 * hint. Each row shows the record's item name, and selecting one opens the customer detail screen.
 */
package com.talnodex.hqcrm.customer.ui;

import android.view.View;

import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.search.SearchItemHolder;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;
import com.talnodex.hqcrm.customer.model.VipListResponse;
import com.talnodex.hqcrm.customer.presenter.CustomerSearchPresenter;

import com.talnodex.mgm.R;

public class VIPSearchActivity
    extends CRMBasicSearchActivity<VipListResponse.Record, SearchItemHolder> {
  @Override protected void onItemSelected(VipListResponse.Record model) {
    openCustomerDetail(model);
  }

  /**
   * Delegates to bindItem, so subclasses change row binding by overriding bindItem.
   */
  protected void bindSearchItem(SearchItemHolder searchItemHolder, VipListResponse.Record model, int position) {
    bindItem(searchItemHolder, model, position);
  }

  @Override protected SearchItemHolder createViewHolder(View view) {
    return newSearchHolder(view);
  }

  @Override protected int getItemLayoutRes() {
    return R.layout.listview_item_customer_search;
  }

  @Override protected SearchPresenter<VipListResponse.Record> createPresenter() {
    return new CustomerSearchPresenter();
  }

  /**
   * The record's item id is passed as the customer code to CustomerDetailActivity.
   */
  protected void openCustomerDetail(VipListResponse.Record customer) {
    CustomerDetailActivity.startWithActivity(VIPSearchActivity.this, customer.getItemId());
  }

  protected void bindItem(SearchItemHolder itemViewHolder, VipListResponse.Record customer, int pos) {
    itemViewHolder.setResultText(customer.getItemName());
  }

  protected SearchItemHolder newSearchHolder(View itemView) {
    return new SearchItemHolder(itemView);
  }

  @Override protected int getStartIconResId() {
    return R.drawable.customer_search_page_start_icon;
  }

  @Override protected String getSearchHint() {
    return getString(R.string.sousuo);
  }
}
