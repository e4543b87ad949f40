/*
 * Picks a converter by the type code that MessageTypeResolver returns for a message, and runs it.
 * Each converter shown here sets its MessageInfo type to the code it is registered under; for
 * example, ImageConverter is registered under "2".
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageConverterRegistry {

    /**
     * The map is filled once in the constructor and only read afterwards. A single converter
     * instance serves every message of its type.
     */
    private Map<String, Converter<EMMessage, MessageInfo>> converters;

    public MessageConverterRegistry() {
        converters = new HashMap<>();
        converters.put("0", new TextConverter());
        converters.put("1", new FileConverter());
        converters.put("2", new ImageConverter());
        converters.put("3", new VoiceConverter());
        converters.put("4", new VideoConverter());
        converters.put("5", new LocationConverter());
        converters.put("10", new JsonContentConverter());
        converters.put("8", new LinkConverter());
        converters.put("9", new EmojiConverter());
        converters.put("7", new CardConverter());
    }

    public MessageInfo convert(EMMessage message) {
        String msgType = MessageTypeResolver.getInstance().resolveType(message);
        return converters.get(msgType).convert(message);
    }
}
