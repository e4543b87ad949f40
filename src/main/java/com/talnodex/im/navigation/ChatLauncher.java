package com.talnodex.im.navigation;

import android.content.Context;

/** Opens a chat, under the names the conversation list calls; com.talnodex.im.chat.ChatLauncher does it. */
public class ChatLauncher extends com.talnodex.im.chat.ChatLauncher {

    public static void launchSingleChat(Context context, String chatId) {
        startChat(context, chatId);
    }

    public static void launchGroupChat(Context context, String groupId) {
        startGroupChat(context, groupId);
    }
}
