/*
 * Callbacks for reporting a selected item position and a refresh request.
 */
package com.talnodex.im.message_chatting.chatting.list;

public interface ChatMessageListener {

    void onItemSelected(int position);

    void onRefresh();
}
