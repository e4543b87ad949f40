package com.talnodex.im.message_receive;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.application.SOSApplication;
import com.talnodex.bizphone.cmd.BizPhoneCmdProcessor;
import com.talnodex.im.message_receive.parser.CmdNormalProcessor;
import com.talnodex.im.processor.BaseCmdProcessor;
import com.talnodex.messages.ImRefreshEvent;

import de.greenrobot.event.EventBus;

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

    /** The application whose processors the listeners feed: a new one registers them again. */
    private static Context receivingFor;

    public static synchronized void startReceiving() {
        if (receiving && receivingFor == SOSApplication.getAppContext()) {
            return;
        }
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        for (EMMessageListener listener : listeners) {
            chatManager.removeMessageListener(listener);
        }
        listeners.clear();
        listeners.add(new BizPhoneCmdProcessor());
        final CmdNormalProcessor normalProcessor = new CmdNormalProcessor(SOSApplication.getAppContext());
        listeners.add(new BaseCmdProcessor() {
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // the other side's typing notice shows in its chat's title; the rest are the server's commands
                    if ("typing".equals(((EMCmdMessageBody) message.getBody()).action())) {
                        EventBus.getDefault().post(new ImRefreshEvent().setState(6).setMessage(message));
                    } else {
                        normalProcessor.processMessage(message);
                    }
                }
            }
        });
        for (EMMessageListener listener : listeners) {
            chatManager.addMessageListener(listener);
        }
        receivingFor = SOSApplication.getAppContext();
        receiving = true;
    }
}
