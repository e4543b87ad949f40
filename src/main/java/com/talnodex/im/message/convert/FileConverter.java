/*
 * Builds the type "1" MessageInfo for plain file messages. When MessageInfoManager reports a media
 * message, the local path, size, name and remote URL are copied from the file body. Otherwise the
 * MessageInfo comes from MessageInfoManager.getMessageInfo instead.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;

/**
 * Description : 非媒体消息转换
 */
class FileConverter extends MessageConverter {

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo;
        // Only this branch sets the type and the file fields itself; the other branch uses
        // whatever MessageInfoManager returns for the message.
        if (MessageInfoManager.getInstance().isMediaMessage(message)) {
            messageInfo = new MessageInfo();
            messageInfo.setType("1");

            EMNormalFileMessageBody fileBody = (EMNormalFileMessageBody) message.getBody();
            messageInfo.setLocalPath(fileBody.getLocalUrl());
            messageInfo.setFileSize(fileBody.getFileSize());
            messageInfo.setFileName(fileBody.getFileName());
            messageInfo.setRemoteUrl(fileBody.getRemoteUrl());
        } else {
            messageInfo = MessageInfoManager.getInstance().getMessageInfo(message);
        }
        return messageInfo;
    }
}
