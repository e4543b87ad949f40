/*
 * Turns two sources into one onRefresh call: incoming chat messages from the chat SDK and app
 * events posted on the EventBus. register must come before anything is reported, and unregister
 * must follow so the listeners stop holding this object.
 */
package com.talnodex.im.conversation.model.event;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.messages.ImRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Tells its listener when the conversations change: a chat message arrives, or the app posts a
 * refresh (a message sent or read, a conversation added or removed, a customer followed).
 */
public class ConversationEventRegistry {

    private ConversationRefreshListener listener;

    /**
     * Only ordinary received messages trigger a refresh. Command messages are ignored.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            notifyRefresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }
    };

    /**
     * A second register replaces the listener. The isRegistered check keeps EventBus from throwing
     * on a repeated registration of this object.
     */
    public void register(ConversationRefreshListener listener) {
        this.listener = listener;
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        listener = null;
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers by the onEvent method name and parameter type. This one fires for each
     * posted ImRefreshEvent.
     */
    public void onEvent(ImRefreshEvent event) {
        notifyRefresh();
    }

    public void onEvent(CustomerConversation conversation) {
        notifyRefresh();
    }

    private void notifyRefresh() {
        // The listener is copied to a local, so an unregister between the null check and the call
        // cannot cause a null dereference.
        ConversationRefreshListener current = listener;
        if (current != null) {
            current.onRefresh();
        }
    }
}
