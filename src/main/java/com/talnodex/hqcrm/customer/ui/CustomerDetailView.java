package com.talnodex.hqcrm.customer.ui;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.deprecated._customernew.entity.CustomerFollowUpInfo;
import com.talnodex.lib.common.view.BaseView2;

/**
 * 客户详情 - UI View
 */
public interface CustomerDetailView extends BaseView2 {

    /**
     * Receives the full customer detail; showEditedDetail takes the same CustomerDetail type for
     * the result of an edit.
     */
    void showDetail(CustomerDetail group);

    void setFollowed(boolean followed);

    void showFollowUpInfo(CustomerFollowUpInfo info);

    void showEditedDetail(CustomerDetail detail);

    void openPublicSeaDetail(String code);

    void showCannotUnfollowDialog();

    void showDeleteConfirm();

    void refreshDetail();

    boolean isCustomerEditable();

    /**
     * Closes the page, e.g. after the customer was deleted or given back to the pool.
     */
    void finish();
}
