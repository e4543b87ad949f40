package com.talnodex.im.model;

import android.os.Handler;
import android.os.Message;

import com.talnodex.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order of the pinned chats on the conversation list: the chat pinned last comes first. The
 * order is kept in the user's preferences ("type:id" entries; type 0 a single chat, 1 a group,
 * 2 a customer); after each change the screen's handler gets message 16 with this manager.
 */
public class GroupSettingsManager {

    static final int MESSAGE_TOP_CHANGED = 16;
    private static final String KEY = "top_sort_conversations";
    private static final GroupSettingsManager INSTANCE = new GroupSettingsManager();

    private Handler handler;

    private GroupSettingsManager() {
    }

    public static GroupSettingsManager getInstance() {
        return INSTANCE;
    }

    /** Pins the chat at the top of the list. */
    public synchronized void setTop(int type, String chatId) {
        List<String> topChats = without(chatId);
        topChats.add(0, type + ":" + chatId);
        save(topChats);
    }

    public synchronized void clearTop(String chatId) {
        save(without(chatId));
    }

    /** The handler told of the next changes. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The kept order, less the given chat. */
    private List<String> without(String chatId) {
        List<String> topChats = new ArrayList<String>();
        String kept = PreferenceUtil.getString(KEY, "");
        if (!kept.isEmpty()) {
            topChats.addAll(Arrays.asList(kept.split(",")));
        }
        for (int i = topChats.size() - 1; i >= 0; i--) {
            if (topChats.get(i).endsWith(":" + chatId)) {
                topChats.remove(i);
            }
        }
        return topChats;
    }

    private void save(List<String> topChats) {
        StringBuilder kept = new StringBuilder();
        for (String chat : topChats) {
            if (kept.length() > 0) {
                kept.append(',');
            }
            kept.append(chat);
        }
        PreferenceUtil.putString(KEY, kept.toString());
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MESSAGE_TOP_CHANGED, this));
        }
    }
}
