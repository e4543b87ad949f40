package com.talnodex.im.model;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.model.dao.JsonTable;

/**
 * The work messages kept on the device (see IMDataHelper).
 */
public class MessageStore {

    /** Marks the message read; the categories are those the message counts under. */
    public static void markRead(String id, int[] categories) {
        IMDataHelper.markRead(id);
    }

    public static MessageEntity findMessage(String id) {
        return new JsonTable<MessageEntity>(null, "im_message", MessageEntity.class).get(id);
    }
}
