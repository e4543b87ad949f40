/*
 * Singleton model for video messages of type code "4". It resolves the remote URL, size, local
 * path, thumbnail paths and duration from the SDK video body or the MessageInfo entity, through
 * the shared AttachmentCache. A missing local video maps to an .mp4 path under the SDK video
 * directory, derived from the remote URL or the message id. SDK thumbnails fall back to
 * ImageMessageModel's thumb_ naming, and isAvailable checks the local file and the downloaded
 * flag.
 */
package com.talnodex.im.message.model.media;

import android.text.TextUtils;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class VideoMessageModel extends BaseMessageModel
{

    private VideoMessageModel()
    {
    }

    private static class InstanceHolder
    {
        private static VideoMessageModel INSTANCE = new VideoMessageModel();
    }

    public static VideoMessageModel getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Checks only that the file exists and the downloaded flag; there is no message type check.
     */
    public boolean isAvailable(MessageInfo message)
    {
        return fileExists(getLocalPath2(message))                //判断文件是否存在
                && isResourceDownloaded(message);                //判断文件是否下载
    }

    @Override
    <T> T resolveMessageAttribute(EMMessage message, String key, Class<T> resultCls)
    {
        Object result = AttachmentCache.getCache(messageKey(message, key));
        if (result != null)
        {
            return valueOrDefault(result, resultCls);
        } else
        {
            if (MessageTypeResolver.getInstance().isType(message, "4"))
            {
                EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();

                if (TextUtils.equals(key, "remoteUrl"))
                {
                    result = body.getRemoteUrl();
                } else if (TextUtils.equals(key, "fileSize"))
                {
                    // The size comes from the body's video file length.
                    result = body.getVideoFileLength();
                } else if (TextUtils.equals(key, "localPath"))
                {
                    result = body.getLocalUrl();
                    //本地是否存在
                    if(CollectionUtils.isEmpty((String)result)||!new File(((String)result)).exists()){

                        // When the SDK's local path is empty or the file is absent, the path is
                        // derived from the remote URL, or from the message id if the URL is empty.
                        result = generateVideoPath(body.getRemoteUrl(), message.getMsgId());
                    }

                }else if(TextUtils.equals(key, "thumbnailLocalPath"))
                {
                    //判断缩略图是否存在
                    result = body.getLocalThumb();
                    if(!fileExists((String)result)){
                        // The fallback name comes from the last segment of the remote thumbnail
                        // URL, and the file is placed in the image directory, not the video
                        // directory.
                        result = ImageMessageModel.getInstance().generateThumbnailPath(body.getThumbnailUrl());
                    }

                }else if(TextUtils.equals(key, "thumbnailRemoteUrl"))
                {
                    result = body.getThumbnailUrl();
                }
                else if(TextUtils.equals(key, "duration")){
                    result = body.getDuration();
                }
            }

            AttachmentCache.putCache(messageKey(message, key), result);
            return valueOrDefault(result, resultCls);

        }
    }

    @Override
    <T> T resolveInfoAttribute(MessageInfo message, String key, Class<T> resultCls)
    {
        Object result = AttachmentCache.getCache(infoKey(message, key));
        if (result != null)
        {
            return valueOrDefault(result, resultCls);
        } else
        {
            // The type is compared directly on MessageInfo.getType instead of through
            // MessageTypeResolver.
            if (TextUtils.equals("4", message.getType()))
            {
                if (TextUtils.equals(key, "remoteUrl"))
                {
                    result = message.getRemoteUrl();
                } else if (TextUtils.equals(key, "fileSize"))
                {
                    result = message.getFileSize();
                } else if (TextUtils.equals(key, "localPath"))
                {
                    result = message.getLocalPath();
                    if(CollectionUtils.isEmpty(result)||!new File(((String)result)).exists()){
                        result = generateVideoPath(message.getRemoteUrl(), message.getMsgId());
                    }

                }else if(TextUtils.equals(key, "thumbnailLocalPath"))
                {
                    MessageInfo.ImageInfo imageInfo = message.getImageInfo();
                    if(imageInfo!=null){
                        // The recorded thumbnail path is returned without an existence check or a
                        // derived fallback.
                        result = imageInfo.getThumbnailLocalPath();
                    }

                }else if(TextUtils.equals(key, "thumbnailRemoteUrl"))
                {
                    MessageInfo.ImageInfo imageInfo = message.getImageInfo();
                    if(imageInfo!=null){
                       result = imageInfo.getThumbnailRemoteUrl();
                    }

                }else if(TextUtils.equals(key, "duration")){
                    // Converted to an Integer because getDuration unboxes the result as an int;
                    // intValue truncates values beyond int range.
                    result = Long.valueOf(message.getDuration()).intValue();
                }
            }

            AttachmentCache.putCache(infoKey(message, key), result);
            return valueOrDefault(result, resultCls);
        }
    }

    public String generateVideoPath(String remote_url, String msg_id){

        if (!TextUtils.isEmpty(remote_url))
        {
            if(remote_url.contains("/")){
                String last_str = remote_url.substring(remote_url.lastIndexOf("/") + 1);
                return PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + last_str + ".mp4";
            }else{
                return PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + remote_url + ".mp4";
            }

        } else
        {
            return PathUtil.getInstance().getVideoPath().getAbsolutePath() + File.separator + msg_id + ".mp4";
        }
    }


}
