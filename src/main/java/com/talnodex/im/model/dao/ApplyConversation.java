package com.talnodex.im.model.dao;

import com.hyphenate.chat.EMConversation;

/**
 * The row of the applications to join the company: the latest applicant, the application's text
 * and time, and how many are unread. Its row opens the application notices.
 */
public class ApplyConversation extends EMConversation {

    private final String applicantName;
    private final String message;
    private final long time;
    private final int unreadCount;

    public ApplyConversation(String applicantName, String message, long time, int unreadCount) {
        super("apply_conversation", EMConversationType.Chat);
        this.applicantName = applicantName;
        this.message = message;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadMsgCount() {
        return unreadCount;
    }
}
