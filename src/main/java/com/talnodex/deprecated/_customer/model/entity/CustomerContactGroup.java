/*
 * Pairs a letter group's header with its contact items so that code taking a GroupData can read
 * both. The list is kept as passed in, not copied, so later changes to it show through.
 */
package com.talnodex.deprecated._customer.model.entity;

import com.talnodex.util.collection.grouping.GroupData;

import java.util.List;

/** The contacts of one letter group: the group header and its contact items. */
public class CustomerContactGroup implements GroupData<ChooseCustomerContactGroup, CustomerContactItem> {

    private final ChooseCustomerContactGroup group;
    private final List<CustomerContactItem> items;

    public CustomerContactGroup(ChooseCustomerContactGroup group, List<CustomerContactItem> items) {
        this.group = group;
        this.items = items;
    }

    @Override
    public ChooseCustomerContactGroup getGroup() {
        return group;
    }

    @Override
    public List<CustomerContactItem> getItems() {
        return items;
    }
}
