package com.talnodex.hqcrm.partner.ui;

import com.talnodex.fromcrm.binding.PagedListView;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.lib.common.view.BaseView2;

/**
 * A paged Partner list that also drops or redraws a row by position once a removal succeeds.
 */
public interface PartnerListView extends PagedListView<Partner>, PartnerView, BaseView2 {

    void onProjectPartnerRemoved(int position);

    void onPartnerProjectRemoved(int position);

    void onCustomerPartnerRemoved(int position);

}
