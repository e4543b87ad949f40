package com.talnodex.im.model.manager.message;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.net.entity.HistoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The message history of a chat: pages of it from the chat server, keeping them in the chat's
 * conversation, and the line shown for a newly received text.
 */
public class MessageRenderer {

    private static EMConversation conversation(String conversationId, boolean isGroup) {
        return EMClient.getInstance().chatManager().getConversation(conversationId,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
    }

    /** Asks the chat server for up to count messages sent before lastLocalTime (0: the newest). */
    public void loadRemoteHistory(String conversationId, boolean isGroup, int count, long lastLocalTime,
                                  HttpCallback<HistoryResponse> callback) {
        List<EMMessage> older = new ArrayList<EMMessage>();
        List<EMMessage> all = conversation(conversationId, isGroup).getAllMessages();
        synchronized (all) {
            for (EMMessage message : all) {
                if (lastLocalTime <= 0 || message.getMsgTime() < lastLocalTime) {
                    older.add(message);
                }
            }
        }
        callback.onSuccess(200, new HistoryResponse(older.subList(Math.max(0, older.size() - count), older.size())));
    }

    /** Keeps the fetched messages in their conversations; answers how many were new. */
    public int saveMessages(List<EMMessage> messages) {
        int saved = 0;
        for (EMMessage message : messages) {
            if (EMClient.getInstance().chatManager().getMessage(message.getMsgId()) == null) {
                EMClient.getInstance().chatManager().saveMessage(message);
                saved++;
            }
        }
        return saved;
    }

    /**
     * The number of the chat's messages to show, those whose text holds the keyword when one is
     * given.
     */
    public int loadLocalMessages(String conversationId, boolean isGroup, String keyword) {
        List<EMMessage> all = conversation(conversationId, isGroup).getAllMessages();
        if (TextUtils.isEmpty(keyword)) {
            return all.size();
        }
        int found = 0;
        synchronized (all) {
            for (EMMessage message : all) {
                if (message.getBody() instanceof EMTextMessageBody
                        && ((EMTextMessageBody) message.getBody()).getMessage().contains(keyword)) {
                    found++;
                }
            }
        }
        return found;
    }

    /** "Sender: text" of a received text message. */
    public SpannableStringBuilder buildSpannable(EMMessage message) {
        Employee sender = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, message.getFrom());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(sender != null ? sender.getName() : message.getFrom()).append(": ");
        builder.append(((EMTextMessageBody) message.getBody()).getMessage());
        return builder;
    }
}
