package com.talnodex.im.conversation.presenter;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talnodex.messages.ImRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * Keeps the user's chat conversations: adds the conversation of a new chat or group and tells the
 * conversation list to show the change.
 */
public class ConversationPresenter {

    private final Context context;

    public ConversationPresenter(Context context) {
        this.context = context;
    }

    /** Makes sure the chat has a conversation, so it shows in the list even without messages. */
    public void addConversation(String chatId, boolean isGroup) {
        EMClient.getInstance().chatManager().getConversation(chatId,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        EventBus.getDefault().post(new ImRefreshEvent());
    }

    /** The chat changed (a message sent, read or deleted): the list shows it again. */
    public void updateConversation(String chatId, boolean isGroup) {
        addConversation(chatId, isGroup);
    }
}
