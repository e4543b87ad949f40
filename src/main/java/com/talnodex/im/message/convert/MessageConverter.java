/*
 * Defines the shared conversion step for its subclasses. A subclass's createMessageInfo supplies
 * the type-specific part. convert then adds the sender, recipient, message id, time and
 * conversation id, and writes the whole MessageInfo back onto the EMMessage as the
 * "extend_message_body" attribute.
 */
package com.talnodex.im.message.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将EMMessage转换为MessageInfo，并把结果写回消息的扩展属性 extend_message_body
 */
abstract class MessageConverter implements Converter<EMMessage, MessageInfo> {

    abstract MessageInfo createMessageInfo(EMMessage message);

    @Override
    public MessageInfo convert(EMMessage message) {
        MessageInfo messageInfo = createMessageInfo(message);
        String from = message.getFrom();
        String to = message.getTo();
        messageInfo.setFrom(from);
        messageInfo.setTo(to);
        messageInfo.setMsgId(message.getMsgId());
        messageInfo.setTimeStamp(message.getMsgTime());
        messageInfo.setConversationId(getChatId(message));

        // The Gson output is reparsed so the attribute is stored as a JSONObject. A JSONException
        // is only printed, and the MessageInfo is still returned without the attribute.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(messageInfo);
            JSONObject jsonObject = new JSONObject(json);//如果messageinfo 结构变化了需要修改此处
            message.setAttribute("extend_message_body", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messageInfo;
    }

    private String getChatId(EMMessage message) {
        String to = message.getTo();
        String from = message.getFrom();
        String chatId;
        // Group chats use the recipient, which is the group. In a single chat the other party is
        // chosen. Example: with login id "a", a message from "b" to "a" gives "b", and one from
        // "a" to "b" also gives "b".
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            chatId = message.getTo();
        } else {
            //单聊时会话id为对方的id
            if(TextUtils.equals(to, UserInfo.getUserInfo().getImLoginId())){
                chatId = from;
            }else {
                chatId = to;
            }
        }
        return chatId;
    }
}
