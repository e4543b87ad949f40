package com.talnodex.deprecated._customer.filter;

import com.talnodex.visit.presenter.NewFiltersPresenter;

/**
 * The saved filters of the customer screens (usedIn 2) in the filter edit screen; they are kept
 * like the schedule filters, under their own usedIn.
 */
public class CustomerFiltersPresenter extends NewFiltersPresenter {
}
