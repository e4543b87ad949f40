package com.talnodex.DataCenter;

import com.talnodex.im.model.dao.JsonTable;

/**
 * Keeps the day's work events (the pushed customer messages, as their JSON) on the device, in the
 * table work_event.
 */
public class AttendRemindStore {

    public static void saveWorkEvent(String eventJson) {
        if (eventJson == null) {
            return;
        }
        new JsonTable<String>(null, "work_event", String.class).save(String.valueOf(eventJson.hashCode()), eventJson);
    }
}
