/*
 * Ties a chat screen's foreground and background transitions to shared chat state for one
 * conversation, whose id and type are taken from a ChatUser at construction. resumeChat marks the
 * chat as current and subscribes to ChatRefreshBus. pauseChat undoes both, and also drops the seek
 * cache entry, marks the EMClient conversation read, clears the group concern entry and refreshes
 * the conversation summary. Calling them in resume/pause pairs keeps the single refreshListener
 * instance added and removed symmetrically.
 */
package com.talnodex.im.message_chatting.chatting;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.manager.ChatStateManager;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.FunctionColumnDispatcher;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.FunctionTask;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.callback.SessionTaskCallback;
import com.talnodex.im.utils.ChatRefreshBus;
import com.talnodex.im.view.helper.SeekCache;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.util.PreferenceUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import de.greenrobot.event.EventBus;

public class ChatLifecycleHelper {
    private String chatId;
    private ChatType chatType;
    private Context context;

    public ChatLifecycleHelper(Context context, ChatUser chatUser) {
        this.context = context;
        this.chatId = chatUser.getChatId();
        this.chatType = chatUser.getChatType();
    }

    /**
     * Every step here is keyed by chatId, so pausing affects only this conversation's cache entry,
     * read state, concern entry and summary.
     */
    public void pauseChat() {
        SeekCache.getInstance().remove(chatId);
        ChatStateManager.getInstance().clearCurrentChat();
        // mark conversation message is read
        markConversationRead();
        clearConcern();
        updateConversationSummary();
        // unregister chat refresh listener
        ChatRefreshBus.getInstance(context).removeListener(refreshListener);
    }

    public void resumeChat() {
        ChatStateManager.getInstance().setCurrentChat(chatId);
        // register chat refresh listener
        ChatRefreshBus.getInstance(context).addListener(refreshListener);
    }

    private void clearConcern() {
        // Only group chats have their entry removed from the concern set; single chats leave it
        // untouched.
        if (chatType.isGroup()) {
            SOSApplication.getInstance().getConcernSetReal().remove(chatId);
        }
    }

    private void markConversationRead() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        // The stored integer under "con" plus chatId is reset to 0 even when no EMConversation
        // exists yet. An ImRefreshEvent with state 5 is then posted on the default EventBus.
        PreferenceUtil.putInt("con" + chatId, 0);
        EventBus.getDefault().post(new ImRefreshEvent().setState(5));
    }

    private void updateConversationSummary() {
        // The presenter is skipped when the conversation is missing or has no last message, e.g. a
        // chat opened and closed without any message.
        if (hasLastMessage()) {
            new ConversationPresenter(context).updateConversation(chatId, chatType.isGroup());
        }
    }

    private boolean hasLastMessage() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        return conversation != null && conversation.getLastMessage() != null;
    }

    /**
     * Kept as one field instance so that removeListener in pauseChat receives the same object
     * addListener got in resumeChat. refreshType is not read: every refresh builds a fresh refresh
     * task for this chat with a SessionTaskCallback and runs it immediately.
     */
    private ChatRefreshBus.ChatRefreshListener refreshListener = new ChatRefreshBus.ChatRefreshListener() {
        @Override
        public void onRefresh(String refreshType) {
            FunctionTask functionTask = FunctionColumnDispatcher.INSTANCE.createRefreshTask(ChatUser.create(chatId, chatType), new SessionTaskCallback(context));
            functionTask.run();
        }
    };
}
