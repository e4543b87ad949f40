/*
 * Packs one or more stored chat messages into a single merged message for forwarding, plus the
 * title text shown for such a bundle. buildForwardMessage looks up each message id in the chat
 * client and converts it with the shared converter registry. It wraps the results in a
 * MessageGroup under the "merge" extension key of a new MessageInfo. The info is then attached to
 * a plain text placeholder EMMessage, which is returned to the caller. buildForwardDesc is also
 * public so callers can preview the same title before anything is built.
 */
package com.talnodex.im.share;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.data.UserInfo;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.send.data.entity.MessageGroup;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.talnodex.mgm.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageForwarder {

    private static final String TAG = MessageForwarder.class.getSimpleName();

    private MessageForwarder() {
    }

    /**
     * Holder-class idiom: the instance is created lazily on the first getInstance call, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static MessageForwarder INSTANCE = new MessageForwarder();
    }

    /**
     * Shared by every call on the singleton; turns each looked-up EMMessage into a MessageInfo for
     * the merged content.
     */
    MessageConverterRegistry messageConverter = new MessageConverterRegistry();

    public static MessageForwarder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The list must be non-empty, since buildForwardDesc reads its first element.
     */
    public EMMessage buildForwardMessage(List<String> messageIds, String to, boolean isGroupChat) {
        MessageInfo messageInfo = buildMergedInfo(messageIds, to);
        return sendForwardMessage(messageInfo, to, isGroupChat);
    }

    /**
     * Sender, receiver and timestamp are set again here because callers may pass a MessageInfo
     * built elsewhere. The returned placeholder carries the info through MessageInfoManager rather
     * than in its own text body.
     */
    public EMMessage sendForwardMessage(MessageInfo messageInfo, String to, boolean isGroupChat) {
        messageInfo.setTimeStamp(System.currentTimeMillis());
        messageInfo.setFrom(UserInfo.getUserInfo().getImLoginId());
        messageInfo.setTo(to);

        EMMessage fakeMessage = createPlaceholderMessage(to, isGroupChat);
        MessageInfoManager.getInstance().attachInfo(fakeMessage, messageInfo);
        return fakeMessage;
    }

    @NonNull
    private MessageInfo buildMergedInfo(List<String> messageIds, String to) {
        MessageInfo messageInfo = new MessageInfo();
        // The info has no body of its own. The selected messages travel only as the Gson JSON tree
        // of a MessageGroup under the "merge" extension key.
        messageInfo.setType("7");

        messageInfo.setFrom(UserInfo.getUserInfo().getImLoginId());
        messageInfo.setTo(to);
        messageInfo.setTimeStamp(System.currentTimeMillis());

        MessageGroup messageGroup = buildMergedBody(messageIds);
        Map<String, JsonElement> extention = new HashMap<>();
        extention.put("merge", new Gson().toJsonTree(messageGroup));
        messageInfo.setExtention(extention);
        return messageInfo;
    }

    @NonNull
    private MessageGroup buildMergedBody(List<String> messageIds) {
        MessageGroup messageGroup = new MessageGroup();
        List<MessageInfo> messageInfos = collectMessageInfos(messageIds);
        messageGroup.setTitle(buildForwardDesc(messageIds));
        messageGroup.setContent(messageInfos);
        return messageGroup;
    }

    @NonNull
    private List<MessageInfo> collectMessageInfos(List<String> messageIds) {
        List<MessageInfo> messageInfos = new ArrayList<>();
        for (String messageId : messageIds) {
            EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(messageId);
            MessageInfo messageInfo = messageConverter.convert(emMessage);
            messageInfos.add(messageInfo);
        }
        return messageInfos;
    }

    /**
     * Group chat is decided by the first message alone. Otherwise senders are compared: ids from
     * A, A, B stop at the third message and use the two-party text, while A, A uses the
     * single-sender text naming A.
     */
    public String buildForwardDesc(List<String> messageIds) {
        EMMessage firstMessage = EMClient.getInstance().chatManager().getMessage(messageIds.get(0));
        if (firstMessage.getChatType() == EMMessage.ChatType.GroupChat) {
            return StringResolver.getString(R.string.hebingzhuanfa_group_message_desc);
        }
        boolean mixedFrom = false;
        String mixedFromUId = null;
        for (String messageId : messageIds) {
            EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
            // An empty mixedFromUId means nothing has been recorded yet, so the first sender is
            // taken. Any later different sender ends the scan.
            if (TextUtils.isEmpty(mixedFromUId) || TextUtils.equals(message.getFrom(), mixedFromUId)) {
                mixedFromUId = message.getFrom();
            } else {
                mixedFrom = true;
                break;
            }
        }
        if (mixedFrom) {
            // The two-party text names the first message's sender and the logged-in user, whoever
            // the other senders were.
            String from = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, firstMessage.getFrom()).getName();
            String to = UserInfo.getUserInfo().getName();
            return StringResolver.getString(R.string.hebingzhuanfa_both_message_desc, new Object[]{from, to});
        } else {
            String from = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, mixedFromUId).getName();
            return StringResolver.getString(R.string.hebingzhuanfa_single_message_desc, new Object[]{from});
        }
    }

    private EMMessage createPlaceholderMessage(String to, boolean isGroupChat) {
        String placeholderText = "当前版本不支持此类型消息，请升级查看";
        // The text body is a fixed string; the real content is only in the MessageInfo attached by
        // sendForwardMessage.
        EMMessage fakeMessage = EMMessage.createTxtSendMessage(placeholderText, to);
        if (isGroupChat) {
            fakeMessage.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            fakeMessage.setChatType(EMMessage.ChatType.Chat);
        }
        fakeMessage.setTo(to);
        // Status CREATE marks the message as built but not yet sent.
        fakeMessage.setStatus(EMMessage.Status.CREATE);
        return fakeMessage;
    }


}
