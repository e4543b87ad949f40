package com.talnodex.bizphone.entity;

import com.talnodex.customer.data.entity.CustomerContact;

/**
 * A customer contact in the business phone's contact picker, and whether it is picked.
 */
public class SelectableContact {

    private final CustomerContact contact;
    private boolean selected;

    public SelectableContact(CustomerContact contact) {
        this.contact = contact;
    }

    public CustomerContact getContact() {
        return contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
