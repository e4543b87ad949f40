package com.talnodex.im.model.dao;

import com.hyphenate.chat.EMConversation;

/** The row that invites colleagues into the company; it opens the invitation screen. */
public class InviteConversation extends EMConversation {

    public InviteConversation() {
        super("invite_conversation", EMConversationType.Chat);
    }
}
