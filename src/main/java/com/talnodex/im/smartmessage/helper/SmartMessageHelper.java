package com.talnodex.im.smartmessage.helper;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.im.smartmessage.data.SmartMessageDao;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;

import de.greenrobot.event.EventBus;

/**
 * Keeps a pushed secretary message on the device (table smart_message, as the JSON it came in)
 * and hands it to the secretary screens on the event bus.
 */
public class SmartMessageHelper {

    public static void handleMessage(String json) {
        SmartMessage message = SmartMessage.fromJson(json);
        if (message == null) {
            return;
        }
        if (message.getContent() != null && message.getContent().getDetailId() != null) {
            // A card kept already under the same detail id and reply code is replaced, not kept
            // twice.
            SmartMessageDao.saveMessage(message);
        } else {
            SmartMessageRecord record = new SmartMessageRecord();
            record.setId(message.getType() + "_" + message.getObjectId() + "_" + json.hashCode());
            record.setType(message.getType());
            record.setContent(json);
            new JsonTable<SmartMessageRecord>(null, "smart_message", SmartMessageRecord.class)
                    .save(record.getId(), record);
        }
        EventBus.getDefault().post(message);
    }
}
