/*
 * Fills in the overridable hooks of CustomerListPresenter for the user's own customer list,
 * passing the data source and view straight to the parent. It returns a status and list type of 0
 * and takes its default option from the data source's sort options.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.entity.CustomerListOption;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.list.CustomerListPresenter;

/**
 * The list of the user's own customers (list type 0), starting with the first sort.
 */
public class MyCustomerListPresenter extends CustomerListPresenter {

    private int groupIndex;

    public MyCustomerListPresenter(CustomerDataSource dataSource, CustomerListContract.View view) {
        super(dataSource, view);
    }

    @Override
    protected CustomerListStatus createStatus() {
        return new CustomerListStatus(0);
    }

    @Override
    protected void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    protected CustomerListOption createDefaultOption() {
        // The first sort option is the default, so the data source must offer at least one,
        // because get(0) on an empty list throws.
        return dataSource.getSortOptions().get(0);
    }

    @Override
    protected int getListType() {
        return 0;
    }
}
