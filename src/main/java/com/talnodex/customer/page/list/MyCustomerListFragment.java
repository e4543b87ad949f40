package com.talnodex.customer.page.list;

import com.talnodex.customer.data.source.CustomerRepository;

/**
 * Lists the user's own customers; each fragment builds its own repository and presenter.
 */
public class MyCustomerListFragment extends CustomerListFragment {

    @Override
    protected CustomerListContract.Presenter createPresenter() {
        CustomerRepository dataSource = new CustomerRepository();
        return new MyCustomerListPresenter(dataSource, this);
    }
}
