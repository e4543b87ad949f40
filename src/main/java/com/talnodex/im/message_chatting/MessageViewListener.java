package com.talnodex.im.message_chatting;

import android.view.View;

/**
 * Told of what the user does on a chat message's row: a long press on the message (or the whole
 * row), a tap on its send state, or a tap to send it again.
 */
public interface MessageViewListener {

    void onMessageLongClick(View view);

    void onItemLongClick(View view);

    void onStatusClick(View view);

    void onResendClick(View view);
}
