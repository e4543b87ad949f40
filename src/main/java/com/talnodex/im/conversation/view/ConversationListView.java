package com.talnodex.im.conversation.view;

import com.hyphenate.chat.EMConversation;
import com.talnodex.im.model.dao.ApplyConversation;

import java.util.List;

/** The conversation list as its presenter sees it. */
public interface ConversationListView {

    void showConversations(List<EMConversation> conversations);

    void scrollToPosition(int position);

    void showApplyConversation(ApplyConversation conversation);

    /** Its tab came into view. */
    void onVisible();
}
