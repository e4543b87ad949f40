package com.talnodex.im.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.talnodex.data.UserInfo;

/**
 * What the chat reads off a message of the chat SDK.
 */
public class MessageUtils {

    /**
     * The chat the message belongs to as the current user sees it: the group of a group message,
     * else the other person (the sender of a message to the current user, the receiver of one
     * the current user sent).
     */
    public static String getChatId(EMMessage message) {
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            return message.getTo();
        }
        return TextUtils.equals(message.getTo(), UserInfo.getUserInfo().getImLoginId()) ? message.getFrom() : message.getTo();
    }

    /** The CRM code of the group a group message belongs to; null for an unknown group. */
    public static String getGroupCode(EMMessage message) {
        com.talnodex.im.model.dao.IMGroup group = com.talnodex.application.SOSApplication.getInstance().getGroupMap().get(getChatId(message));
        return group != null ? group.getCode() : null;
    }

    /**
     * Whether the command message was handled before (a command can come twice, live and again
     * with the history); the first call for a message id remembers it and answers false.
     */
    public static boolean isDuplicate(Context context, EMMessage message) {
        SharedPreferences handled = context.getApplicationContext().getSharedPreferences("im_handled_cmd", Context.MODE_PRIVATE);
        if (handled.contains(message.getMsgId())) {
            return true;
        }
        handled.edit().putLong(message.getMsgId(), message.getMsgTime()).apply();
        return false;
    }
}
