/*
 * Builds the type "8" MessageInfo by parsing the message's "link" attribute as JSON and storing
 * the resulting JsonElement in the extension map under "link"; no body field is read.
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class LinkConverter extends MessageConverter {
    private final static String TAG = JsonContentConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("8");

        Map<String, JsonElement> map = new HashMap<>();
        // Read or parse failures are only printed; the map is attached either way, possibly empty.
        try {
            Gson gson = new Gson();
            JsonElement location = gson.fromJson(message.getStringAttribute("link"), JsonElement.class);
            map.put("link", location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageInfo.setExtention(map);
        return messageInfo;
    }
}
