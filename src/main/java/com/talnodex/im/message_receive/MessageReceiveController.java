package com.talnodex.im.message_receive;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.talnodex.bizphone.cmd.BizPhoneCmdProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the chat's message listeners once the user is logged into the chat, so that the
 * command messages reach their processors. {@link #receiving} is cleared before a relogin, and the
 * next login registers the listeners again (in place of the earlier ones).
 */
public class MessageReceiveController {

    public static volatile boolean receiving = false;

    private static final List<EMMessageListener> listeners = new ArrayList<>();

    public static synchronized void startReceiving() {
        if (receiving) {
            return;
        }
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        for (EMMessageListener listener : listeners) {
            chatManager.removeMessageListener(listener);
        }
        listeners.clear();
        listeners.add(new BizPhoneCmdProcessor());
        for (EMMessageListener listener : listeners) {
            chatManager.addMessageListener(listener);
        }
        receiving = true;
    }
}
