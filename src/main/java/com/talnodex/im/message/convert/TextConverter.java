/*
 * Builds the type "0" MessageInfo for plain text: the text body becomes the description, and
 * MessageConverter.convert adds the common fields.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextConverter extends MessageConverter {

    public TextConverter() {

    }

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("0");
        // The cast assumes a text body.
        EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
        messageInfo.setDesc(textMessageBody.getMessage());
        return messageInfo;
    }
}
