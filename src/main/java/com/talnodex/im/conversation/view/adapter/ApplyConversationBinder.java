/*
 * A single stateless instance fills the header row of the applications to join the company from an
 * ApplyConversation.
 */
package com.talnodex.im.conversation.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.utils.TimeFormatUtils;

/** Fills the header row of the applications to join the company. */
public enum ApplyConversationBinder {
    INSTANCE;

    public void bind(ApplyConversation conversation, TextView nameView, TextView unreadView, TextView timeView, TextView messageView) {
        // With no conversation the views are left as they were, not cleared.
        if (conversation == null) {
            return;
        }
        nameView.setText(conversation.getApplicantName());
        messageView.setText(conversation.getMessage());
        // The time is formatted relative to the view's context.
        timeView.setText(TimeFormatUtils.format(conversation.getTime(), timeView.getContext()));
        int unread = conversation.getUnreadMsgCount();
        unreadView.setText(String.valueOf(unread));
        // The unread badge is hidden at zero.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }
}
