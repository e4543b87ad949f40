package com.talnodex.im.model.dao;

import android.content.Context;

import java.util.Map;

/**
 * The current user's settings of the one-to-one chat with a colleague (by the colleague's chat
 * login id): pinned to the top of the conversation list, and no notification for new messages.
 */
public class FriendSettings {

    private String friendId;
    private boolean top;
    private boolean noDisturb;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public boolean is_top() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean is_no_disturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    /**
     * The per-colleague chat settings kept on the phone.
     */
    public static class FriendSettingsTable {

        private final JsonTable<FriendSettings> table;

        public FriendSettingsTable(Context context) {
            table = new JsonTable<>(context, "im_friend_settings", FriendSettings.class);
        }

        public void save(FriendSettings settings) {
            table.save(settings.getFriendId(), settings);
        }

        /** Every stored setting by the colleague's chat login id. */
        public Map<String, FriendSettings> getAllToMap() {
            return table.all();
        }
    }
}
