package com.talnodex.im.processor;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * A handler of the chat's command messages of one kind; registered as a message listener, it
 * leaves the ordinary messages alone.
 */
public abstract class BaseCmdProcessor implements EMMessageListener {

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public abstract void onCmdMessageReceived(List<EMMessage> messages);
}
