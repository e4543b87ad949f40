package com.talnodex.im.phone_contact.invite;

import com.talnodex.db.entity.InviteContact;

import java.util.List;

/**
 * The page that invites phone contacts into the company, as its presenter sees it.
 */
interface PhoneContactImportContract {

    interface PhoneContactImportView {

        void showContacts(List<InviteContact> contacts);

        /** The server's result code of an invite: "0" invited, "2" invited before, others fail. */
        void onInviteResult(InviteContact contact, String state);

        void onInviteFailure(InviteContact contact, int responseCode, String errorMsg);

        void showLoading();

        /** Ends the progress shown by showLoading. */
        void dismissLoading();
    }
}
