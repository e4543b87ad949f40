/*
 * Turns a schedule into smart-message JSON shaped as {objectId, time, content: {detailId, body:
 * {title, text, items}}}. Each item is a key/value pair whose key is a localized label. toJson
 * returns the JSON as a string.
 */
package com.talnodex.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.visit.entity.ScheduleEntity;

import cn.common.format.DateFormatter;

/**
 * The card of a schedule sent into a chat, as smart message JSON: the schedule's name, its
 * description, and its time and place.
 */
public class ScheduleMessageBuilder {

    public static String toJson(ScheduleEntity entity) {
        JsonArray items = new JsonArray();
        // The time item is always first, written as the formatted start, " - ", then the formatted
        // end.
        items.add(item(StringResolver.getString(R.string.shijian),
                DateFormatter.formatDateTime(entity.getStartTime()) + " - " + DateFormatter.formatDateTime(entity.getEndTime())));
        // The place item is added only for a non-empty address, so items holds one or two entries.
        if (entity.getAddress() != null && !entity.getAddress().isEmpty()) {
            items.add(item(StringResolver.getString(R.string.didian), entity.getAddress()));
        }
        JsonObject body = new JsonObject();
        body.addProperty("title", entity.getTitle());
        body.addProperty("text", entity.getDescribe());
        body.add("items", items);
        JsonObject content = new JsonObject();
        // The schedule id is written twice, as content.detailId and as the top-level objectId.
        content.addProperty("detailId", entity.getScheduleId());
        content.add("body", body);
        JsonObject message = new JsonObject();
        message.addProperty("objectId", entity.getScheduleId());
        // This records when the JSON was built, not when the schedule happens.
        message.addProperty("time", System.currentTimeMillis());
        message.add("content", content);
        return message.toString();
    }

    private static JsonObject item(String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("value", value);
        return item;
    }
}
