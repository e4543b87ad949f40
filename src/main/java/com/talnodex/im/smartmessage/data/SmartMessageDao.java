package com.talnodex.im.smartmessage.data;

import android.text.TextUtils;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.DisplayUtil;

import java.util.Map;

/**
 * Reads and writes the secretary messages kept on the device (table smart_message, each as the
 * JSON it came in). A card is found by its detail id and the reply code of its extra params.
 */
public class SmartMessageDao {

    private static JsonTable<SmartMessageRecord> table() {
        return new JsonTable<SmartMessageRecord>(null, "smart_message", SmartMessageRecord.class);
    }

    public static SmartMessage queryMessage(String detailId, String replyCode) {
        for (SmartMessageRecord record : table().all().values()) {
            SmartMessage message = SmartMessage.fromJson(record.getContent());
            if (message != null && matches(message, detailId, replyCode)) {
                return message;
            }
        }
        return null;
    }

    /** Replaces the stored card of the same detail and reply code, or keeps it as a new one. */
    public static void saveMessage(SmartMessage message) {
        String detailId = message.getContent().getDetailId();
        String replyCode = DisplayUtil.getStringValue(message.getContent().getExtraParams(), "templateId");
        JsonTable<SmartMessageRecord> table = table();
        String id = null;
        SmartMessageRecord record = null;
        for (Map.Entry<String, SmartMessageRecord> entry : table.all().entrySet()) {
            SmartMessage stored = SmartMessage.fromJson(entry.getValue().getContent());
            if (stored != null && stored.getType() == message.getType() && matches(stored, detailId, replyCode)) {
                id = entry.getKey();
                record = entry.getValue();
                break;
            }
        }
        String json = message.toJson();
        if (record == null) {
            record = new SmartMessageRecord();
            id = message.getType() + "_" + message.getObjectId() + "_" + json.hashCode();
            record.setId(id);
            record.setType(message.getType());
        }
        record.setContent(json);
        record.setRead(message.isRead());
        table.save(id, record);
    }

    private static boolean matches(SmartMessage message, String detailId, String replyCode) {
        return message.getContent() != null
                && TextUtils.equals(detailId, message.getContent().getDetailId())
                && TextUtils.equals(replyCode, DisplayUtil.getStringValue(message.getContent().getExtraParams(), "templateId"));
    }
}
