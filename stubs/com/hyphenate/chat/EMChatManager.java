/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends messages and keeps the conversations of every user of this machine. The current user's
 * listeners hear of each message that reaches the current user.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> conversationsByUser = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        String key = user == null ? "" : user;
        Map<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String conversationId, EMConversation.EMConversationType type) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(conversationId);
            if (conversation == null) {
                conversation = new EMConversation(conversationId, type);
                conversations.put(conversationId, conversation);
            }
            return conversation;
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
    }

    /**
     * Keeps the message in the sender's conversation and puts a received copy into the
     * conversation of the receiver, or of every other member of the group.
     */
    public void sendMessage(EMMessage message) {
        String sender = client.getCurrentUser();
        if (message.getFrom() == null) {
            message.setFrom(sender);
        }
        // a file goes up to the chat server first, which keeps its own copy: the remote url
        if (message.getBody() instanceof EMFileMessageBody && !upload((EMFileMessageBody) message.getBody())) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onError(1, "upload failed");
            }
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setProgress(100);
        // a command message reaches the receivers' listeners but no conversation, as in the SDK
        boolean kept = message.getType() != EMMessage.Type.CMD;
        if (kept) {
            conversationOf(sender, message.conversationId(), typeOf(message)).insertMessage(message);
        }

        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(message.getTo());
        } else {
            EMGroup group = client.groupManager().getGroup(message.getTo());
            if (group != null) {
                receivers.addAll(group.getMembers());
            } else {
                receivers.addAll(conversationsByUser.keySet());
            }
            receivers.remove(sender);
        }
        for (String receiver : receivers) {
            EMMessage copy = message.receivedCopy();
            if (kept) {
                conversationOf(receiver, copy.conversationId(), typeOf(copy)).insertMessage(copy);
            }
            if (receiver != null && receiver.equals(client.getCurrentUser())) {
                deliver(copy);
            }
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Copies the body's file, if it has one here, into the chat server's folder; false when it can't be read. */
    private static boolean upload(EMFileMessageBody body) {
        File local = new File(String.valueOf(body.getLocalUrl()));
        if (!local.isFile()) {
            return true;
        }
        File kept = new File(new File(System.getProperty("java.io.tmpdir"), "hyphenate-server"),
                UUID.randomUUID() + "-" + local.getName());
        try {
            kept.getParentFile().mkdirs();
            Files.copy(local.toPath(), kept.toPath());
        } catch (IOException e) {
            return false;
        }
        body.setRemoteUrl(kept.getPath());
        return true;
    }

    private void deliver(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }

    /** Takes a sent message back out of the other users' conversations. */
    public void recallMessage(EMMessage message) {
        for (Map.Entry<String, Map<String, EMConversation>> entry : conversationsByUser.entrySet()) {
            if (!entry.getKey().equals(client.getCurrentUser())) {
                for (EMConversation conversation : new ArrayList<>(entry.getValue().values())) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The current user's conversation with this id, or null when there is none. */
    public EMConversation getConversation(String conversationId) {
        return conversationsOf(client.getCurrentUser()).get(conversationId);
    }

    public EMConversation getConversation(String conversationId, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getConversation(conversationId);
        if (conversation == null && createIfNotExists) {
            conversation = conversationOf(client.getCurrentUser(), conversationId, type);
        }
        return conversation;
    }

    /** The current user's conversations by id. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = conversationsOf(client.getCurrentUser());
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    public boolean deleteConversation(String conversationId, boolean deleteMessages) {
        EMConversation conversation = conversationsOf(client.getCurrentUser()).remove(conversationId);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    /** The current user's message with this id, from any conversation. */
    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Keeps the message in the current user's conversation without sending it. */
    public void saveMessage(EMMessage message) {
        conversationOf(client.getCurrentUser(), message.conversationId(), typeOf(message)).insertMessage(message);
    }

    /** Stores the changed message in place of the kept one with the same id. */
    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || conversation.getMessage(message.getMsgId(), false) == null) {
            return false;
        }
        conversation.insertMessage(message);
        return true;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }
}
