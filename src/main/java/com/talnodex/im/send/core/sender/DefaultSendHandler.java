package com.talnodex.im.send.core.sender;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * The step that hands the message to the chat client, which delivers it.
 */
public class DefaultSendHandler implements SendPipeline.SendHandler {

    @Override
    public void handle(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
