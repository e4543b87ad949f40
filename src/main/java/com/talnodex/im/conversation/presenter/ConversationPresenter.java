package com.talnodex.im.conversation.presenter;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.im.conversation.view.ConversationListView;
import com.talnodex.im.customer.CustomerImHelper;
import com.talnodex.im.model.ConversationModel;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.entity.TopSortConversationInfo;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the user's chat conversations: adds the conversation of a new chat or group, and shows the
 * list in its order (pinned first) with its pins, deletions and read marks, and the row of the
 * applications to join the company.
 */
public class ConversationPresenter {

    private final Context context;
    private ConversationListView view;
    private boolean chatContactEnabled;

    public ConversationPresenter(Context context) {
        this.context = context;
    }

    public void attachView(ConversationListView view) {
        this.view = view;
    }

    /** Whether the conversations of followed customers show among the chats. */
    public void setChatContactEnabled(boolean chatContactEnabled) {
        this.chatContactEnabled = chatContactEnabled;
    }

    public void loadConversations() {
        refreshConversations();
    }

    /**
     * Shows the chats: the pinned ones first in their order, then the others (and the followed
     * customers) by their last message, the latest first.
     */
    public void refreshConversations() {
        if (view == null) {
            return;
        }
        List<EMConversation> others = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        if (chatContactEnabled) {
            others.addAll(CustomerImHelper.getConversations(context));
        }
        List<EMConversation> pinned = new ArrayList<>();
        for (TopSortConversationInfo info : ConversationModel.getInstance().getTopSortConversations()) {
            for (EMConversation conversation : others) {
                if (conversation.conversationId().equals(info.chatId)) {
                    pinned.add(conversation);
                    others.remove(conversation);
                    break;
                }
            }
        }
        Collections.sort(others, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(lastTime(b), lastTime(a));
            }
        });
        pinned.addAll(others);
        view.showConversations(pinned);
        int applyCount = PreferenceUtil.getInt("apply_notice_count", 0);
        if (applyCount > 0) {
            view.showApplyConversation(new ApplyConversation(PreferenceUtil.getString("apply_notice_name", ""),
                    StringResolver.getString(R.string.shenqingjiaruqiye),
                    Long.parseLong(PreferenceUtil.getString("apply_notice_time", "0")), applyCount));
        }
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    public void setPinned(final EMConversation conversation, final boolean pinned) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int chatType = conversation instanceof CustomerConversation ? 2 : (conversation.isGroup() ? 1 : 0);
                ConversationModel.getInstance().setPinned(conversation.conversationId(), chatType, pinned);
                refreshConversations();
            }
        });
    }

    public void deleteConversation(EMConversation conversation) {
        EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
        refreshConversations();
    }

    public void markRead(EMConversation conversation) {
        conversation.markAllMessagesAsRead();
        refreshConversations();
    }

    /** Marks every chat read. */
    public void clearAll() {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        refreshConversations();
    }

    /** Reads the pinned conversations from the server again and shows the chats. */
    public void sync() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ConversationModel.getInstance().loadTopSortConversations(new ConversationModel.LoadListener() {
                    @Override
                    public void onLoaded(int result) {
                        refreshConversations();
                    }
                });
            }
        });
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
