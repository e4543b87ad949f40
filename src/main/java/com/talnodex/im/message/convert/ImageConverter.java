/*
 * Builds the type "2" MessageInfo for image messages. For a media message, the image body's URLs
 * and file name go onto the MessageInfo itself. A nested ImageInfo gets the same URLs plus the
 * thumbnail URL, width and height. Any other message takes its MessageInfo from
 * MessageInfoManager.getMessageInfo.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

class ImageConverter extends MessageConverter {

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo;
        if (MessageInfoManager.getInstance().isMediaMessage(message)) {
            messageInfo = new MessageInfo();
            messageInfo.setType("2");

            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            messageInfo.setRemoteUrl(imageBody.getRemoteUrl());
            messageInfo.setLocalPath(imageBody.getLocalUrl());
            messageInfo.setFileName(imageBody.getFileName());

            // The nested ImageInfo repeats the local path and remote URL as the "original" image,
            // next to the thumbnail URL and the size.
            MessageInfo.ImageInfo imageInfo = new MessageInfo.ImageInfo();
            imageInfo.setOriginalLocalPath(imageBody.getLocalUrl());
            imageInfo.setOriginalRemoteUrl(imageBody.getRemoteUrl());
            imageInfo.setThumbnailRemoteUrl(imageBody.getThumbnailUrl());
            imageInfo.setWidth(imageBody.getWidth());
            imageInfo.setHeight(imageBody.getHeight());

            messageInfo.setImageInfo(imageInfo);
        } else {
            messageInfo = MessageInfoManager.getInstance().getMessageInfo(message);
        }

        return messageInfo;
    }
}
