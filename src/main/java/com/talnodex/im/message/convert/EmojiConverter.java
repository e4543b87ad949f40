/*
 * Builds the MessageInfo for type "9" messages. The text body becomes the description, and the
 * JSON string in the message's "emoji" attribute is parsed into the extension map under the same
 * key. MessageConverter.convert then adds the common fields.
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.HashMap;
import java.util.Map;

class EmojiConverter extends MessageConverter {
    private final static String TAG = JsonContentConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("9");

        // The cast assumes a text body; any other body type throws ClassCastException here.
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        messageInfo.setDesc(body.getMessage());

        Map<String, JsonElement> map = new HashMap<>();
        // A failure to read or parse the attribute is caught, so the map is still attached, just
        // without an "emoji" entry.
        try {
            Gson gson = new Gson();
            JsonElement location = gson.fromJson(message.getStringAttribute("emoji"), JsonElement.class);
            map.put("emoji", location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageInfo.setExtention(map);
        return messageInfo;
    }
}
