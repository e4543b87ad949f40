package com.talnodex.im.contact_manager;

import com.talnodex.im.model.entity.ContactEntity;

import java.util.List;

/**
 * The colleagues' list of the chat and its presenter.
 */
public interface ContactManagerContract {

    interface View2 {
        void showContacts(List<ContactEntity> contacts);
    }

    interface Presenter {
        void loadContacts(String keyword);
    }
}
