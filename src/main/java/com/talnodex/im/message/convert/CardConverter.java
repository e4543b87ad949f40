package com.talnodex.im.message.convert;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;

/**
 * A forwarded chat record: its content is the message's own extended body.
 */
class CardConverter extends MessageConverter {

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        return MessageInfoManager.getInstance().getMessageInfo(message);
    }
}
