/*
 * Builds the type "4" MessageInfo for video messages. For a media message, the video's URLs, file
 * name, file length and duration are copied from the body. The thumbnail's remote URL and local
 * path go into a nested ImageInfo. Any other message takes its MessageInfo from
 * MessageInfoManager.getMessageInfo.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

class VideoConverter extends MessageConverter {

    @Override
    MessageInfo createMessageInfo(EMMessage message) {
        MessageInfo messageInfo;
        if (MessageInfoManager.getInstance().isMediaMessage(message)) {
            messageInfo = new MessageInfo();
            messageInfo.setType("4");

            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            messageInfo.setRemoteUrl(videoBody.getRemoteUrl());
            messageInfo.setLocalPath(videoBody.getLocalUrl());
            messageInfo.setFileName(videoBody.getFileName());
            messageInfo.setFileSize(videoBody.getVideoFileLength());
            messageInfo.setDuration(videoBody.getDuration());

            // Only the thumbnail fields of this ImageInfo are set here; the original-image fields
            // are left untouched.
            MessageInfo.ImageInfo thumbnailImageInfo = new MessageInfo.ImageInfo();
            thumbnailImageInfo.setThumbnailRemoteUrl(videoBody.getThumbnailUrl());
            thumbnailImageInfo.setThumbnailLocalPath(videoBody.getLocalThumb());
            messageInfo.setImageInfo(thumbnailImageInfo);
        } else {
            messageInfo = MessageInfoManager.getInstance().getMessageInfo(message);
        }
        return messageInfo;
    }
}
