package com.talnodex.work.customerlevel;

import com.talnodex.customer.data.entity.CustomerLevel;

import java.util.List;

/**
 * The customer level list as its presenter drives it: the levels, whether a level must be chosen
 * for a new customer, and the refusals of a delete.
 */
public interface CustomerLevelView {

    void showLevels(List<CustomerLevel> levels);

    void showAllowSameContact(boolean allow);

    void showPermissionDenied();

    void showMessage(String message);
}
