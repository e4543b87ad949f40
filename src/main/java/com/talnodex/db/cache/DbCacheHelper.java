package com.talnodex.db.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers on this device which chat messages were sent on as a duang (an urgent reminder), so
 * that their bubbles show the duang mark.
 */
public class DbCacheHelper {

    private final SharedPreferences preferences = SOSApplication.getInstance().getApplication()
            .getSharedPreferences("duang_messages", Context.MODE_PRIVATE);

    public void updateDuangState(String msgId, String chatId) {
        Set<String> ids = new HashSet<String>(preferences.getStringSet(chatId, Collections.<String>emptySet()));
        ids.add(msgId);
        preferences.edit().putStringSet(chatId, ids).apply();
    }

    public boolean shouldShowDuang(String msgId, String chatId) {
        return chatId != null && preferences.getStringSet(chatId, Collections.<String>emptySet()).contains(msgId);
    }
}
