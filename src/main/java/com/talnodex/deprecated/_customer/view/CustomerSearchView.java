package com.talnodex.deprecated._customer.view;

import com.talnodex.deprecated._customer.net.entity.CustomerItem;

import java.util.List;

/**
 * The customer search by name as its presenter drives it.
 */
public interface CustomerSearchView {

    void back();

    String getKeyword();

    void showResults(List<CustomerItem> results);

    void showEmptyState();

    void showError(String message);

    void showLoading();

    void hideLoading();

    void openCustomerDetail(String customerCode);
}
