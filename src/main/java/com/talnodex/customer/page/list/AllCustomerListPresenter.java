/*
 * Fills in the hooks of the shared customer list presenter for the all-customers page: the initial
 * list status, the default sort option and the list type. The base class calls them, and this
 * class only stores the group index it is given.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.entity.CustomerListOption;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.list.CustomerListPresenter;

/**
 * The list of all customers the user may see (list type 1), starting with the first sort.
 */
public class AllCustomerListPresenter extends CustomerListPresenter {

    private int groupIndex;

    public AllCustomerListPresenter(CustomerDataSource dataSource, CustomerListContract.View view) {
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
        // Takes the first sort option from the data source. List.get throws if there are no sort
        // options.
        return dataSource.getSortOptions().get(0);
    }

    @Override
    protected int getListType() {
        return 1;
    }
}
