/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/** The chat client of this process: who is logged in, and the chat and group managers. */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Logs the user in; every user of this machine is let in. */
    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }
}
