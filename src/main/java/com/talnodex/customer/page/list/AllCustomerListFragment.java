/*
 * Customer list fragment whose presenter is an AllCustomerListPresenter over a new
 * CustomerRepository, supplied through the createPresenter hook.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.source.CustomerRepository;

public class AllCustomerListFragment extends CustomerListFragment {

    @Override
    protected CustomerListContract.Presenter createPresenter() {
        CustomerRepository dataSource = new CustomerRepository();
        return new AllCustomerListPresenter(dataSource, this);
    }
}
