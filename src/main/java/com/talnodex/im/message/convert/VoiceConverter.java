/*
 * Builds the type "3" MessageInfo for voice messages. A media message gets its URLs, file name and
 * duration copied from the voice body. Any other message takes its MessageInfo from
 * MessageInfoManager.getMessageInfo.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

class VoiceConverter extends MessageConverter {

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo;
        if (MessageInfoManager.getInstance().isMediaMessage(message)) {
            messageInfo = new MessageInfo();
            messageInfo.setType("3");

            EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
            messageInfo.setRemoteUrl(voiceMessageBody.getRemoteUrl());
            messageInfo.setLocalPath(voiceMessageBody.getLocalUrl());
            messageInfo.setFileName(voiceMessageBody.getFileName());
            // The body's length is stored as the MessageInfo duration.
            messageInfo.setDuration(voiceMessageBody.getLength());
        } else {
            messageInfo = MessageInfoManager.getInstance().getMessageInfo(message);
        }
        return messageInfo;
    }
}
