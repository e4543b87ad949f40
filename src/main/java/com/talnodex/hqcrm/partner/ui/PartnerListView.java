package com.talnodex.hqcrm.partner.ui;

import com.talnodex.fromcrm.binding.PagedListView;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.lib.common.view.BaseView2;

/**
 * A paged Partner list that also shows the selection count and loading or error states by id.
 */
public interface PartnerListView extends PagedListView<Partner>, PartnerView, BaseView2 {

    void showSelectedCount(int count);

    void showLoading(int id);

    void showError(int id);

}
