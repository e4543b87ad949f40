package com.talnodex.im.phone_contact.list;

import com.talnodex.db.entity.InviteContact;

import java.util.List;

/**
 * The phone contact list page as its presenter sees it.
 */
interface PhoneContactContract {

    interface ContactListView {

        /** Asks for the contacts permission and loads the contacts once it is granted. */
        void requestPhonePermission();

        void showContacts(List<InviteContact> contacts);

        void showLoading();

        void hideLoading();
    }
}
