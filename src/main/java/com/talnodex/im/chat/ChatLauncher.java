package com.talnodex.im.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

/**
 * Opens the chat screen on a single chat with a colleague.
 */
public class ChatLauncher {

    /** The chat screen; named here so that starting a chat needs nothing else of the chat module. */
    static final String CHAT_SCREEN = "com.talnodex.im.message_chatting.view.ChatActivity";
    /** The chat screen's "chatType" of a single chat. */
    static final int CHAT_TYPE_SINGLE = 0;
    /** The chat screen's "chatType" of a group chat. */
    static final int CHAT_TYPE_GROUP = 1;

    /** Opens the single chat with the given chat id; nothing happens for an empty id. */
    public static void startChat(Context context, String chatId) {
        open(context, chatId, CHAT_TYPE_SINGLE);
    }

    /** Opens the group chat of the given group id; nothing happens for an empty id. */
    public static void startGroupChat(Context context, String groupId) {
        open(context, groupId, CHAT_TYPE_GROUP);
    }

    private static void open(Context context, String chatId, int chatType) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, CHAT_SCREEN);
        intent.putExtra("chatType", chatType);
        intent.putExtra("chatId", chatId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the single chat with the employee of the given code; nothing happens for an unknown one. */
    public static void start(Context context, String employeeCode) {
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, employeeCode);
        if (employee != null) {
            startChat(context, employee.getUid());
        }
    }
}
