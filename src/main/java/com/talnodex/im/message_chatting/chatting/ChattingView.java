package com.talnodex.im.message_chatting.chatting;

import android.widget.EditText;

/**
 * The chat screen as its parts (the message list) talk to it.
 */
public interface ChattingView {

    void onMessageListTouch();

    EditText getInputEditText();

    void onMultiChooseStart();

    void onMultiChooseEnd();
}
