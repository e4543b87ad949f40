/*
 * Builds the type "5" MessageInfo from a location body. The longitude, latitude and address are
 * gathered into a LocationInfo, turned into a Gson JsonElement tree, and stored in the extension
 * map under "location".
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.LocationInfo;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class LocationConverter extends MessageConverter {
    private final static String TAG = JsonContentConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("5");

        // The cast assumes a location body; any other body throws ClassCastException before the
        // try block.
        EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLongitude(body.getLongitude());
        locationInfo.setLatitude(body.getLatitude());
        locationInfo.setAddress(body.getAddress());

        Map<String, JsonElement> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            // Serializing to a string and parsing it back yields a JsonElement, the same value
            // type the other converters put into the extension map.
            String locationStr = gson.toJson(locationInfo);
            JsonElement location = gson.fromJson(locationStr, JsonElement.class);
            map.put("location", location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageInfo.setExtention(map);
        return messageInfo;
    }
}
