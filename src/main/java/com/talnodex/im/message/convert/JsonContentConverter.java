/*
 * Builds the type "10" MessageInfo. No body field is read; the JSON string in the message's
 * "content" attribute is parsed with Gson into a JsonElement and stored in the extension map under
 * "content".
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class JsonContentConverter extends MessageConverter {
    private final static String TAG = JsonContentConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("10");


        Map<String, JsonElement> map = new HashMap<>();
        // A missing attribute or invalid JSON is caught and printed, leaving an empty map.
        try {
            Gson gson = new Gson();
            JsonElement location = gson.fromJson(message.getStringAttribute("content"), JsonElement.class);
            map.put("content", location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageInfo.setExtention(map);
        return messageInfo;
    }
}
