/*
 * Presenter for a ProjectView that keeps a customer id and source. onRefresh does nothing, and no
 * method here reads either stored value.
 */
package com.talnodex.hqcrm.customer.presenter;

import com.talnodex.base.mvp.RxPresenter;
import com.talnodex.hqcrm.customer.ui.ProjectView;

public class CustomerDetailPresenter extends RxPresenter<ProjectView> {

    private String customerId;
    private String source;

    public CustomerDetailPresenter(com.talnodex.hqcrm.customer.ui.ProjectView view, String customerId, String source) {
        super(view);
        this.customerId = customerId;
        this.source = source;
    }

    @Override
    public void onRefresh() {
    }
}
