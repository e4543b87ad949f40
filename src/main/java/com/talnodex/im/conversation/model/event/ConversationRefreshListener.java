package com.talnodex.im.conversation.model.event;

/** Told that the conversations changed and the list must be read again. */
public interface ConversationRefreshListener {

    void onRefresh();
}
