/*
 * Singleton model for voice messages of type code "3", resolving the file name, local path, remote
 * URL and duration from the SDK voice body or the MessageInfo entity via the shared
 * AttachmentCache. When the local file is missing, generateVoicePath derives a location in the SDK
 * voice directory from the last segment of the remote URL or from the message id.
 */
package com.talnodex.im.message.model.media;

import android.text.TextUtils;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class VoiceMessageModel extends BaseMessageModel
{

    private static class InstanceHolder
    {
        private static VoiceMessageModel INSTANCE = new VoiceMessageModel();
    }

    private VoiceMessageModel()
    {
    }

    public static VoiceMessageModel getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    public String generateVoicePath(String remoteUrl, String msg_id)
    {
        String path = "";
        if (!TextUtils.isEmpty(remoteUrl))
        {
            String last_str = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
            path = PathUtil.getInstance().getVoicePath() + "/" + last_str;
        } else
        {
            path = PathUtil.getInstance().getVoicePath() + File.separator + msg_id + ".";
        }
        return path;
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
            if (MessageTypeResolver.getInstance().isType(message, "3"))
            {
                EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();

                if (TextUtils.equals(key, "fileName"))
                {
                    result = body.getFileName();
                } else if (TextUtils.equals(key, "localPath"))
                {
                    result = body.getLocalUrl();
                    if (!fileExists((String) result))
                    {
                        // The remote URL comes from getRemoteUrl, so it may be served from the
                        // cache or the MessageInfo form rather than this body.
                        result = generateVoicePath(getRemoteUrl(message), message.getMsgId());
                    }

                } else if (TextUtils.equals(key, "remoteUrl"))
                {
                    result = body.getRemoteUrl();
                } else if (TextUtils.equals(key, "duration"))
                {
                    // The duration is the body's length value.
                    result = body.getLength();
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
            if (MessageTypeResolver.getInstance().isInfoOfType(message, "3"))
            {
                if (TextUtils.equals(key, "fileName"))
                {
                    result = message.getFileName();
                }
                 else if (TextUtils.equals(key, "localPath"))
                {
                    result = message.getLocalPath();
                    if (!fileExists((String) result))
                    {
                        result = generateVoicePath(getRemoteUrl(message), message.getMsgId());
                    }

                } else if (TextUtils.equals(key, "remoteUrl"))
                {
                    result = message.getRemoteUrl();
                } else if (TextUtils.equals(key, "duration"))
                {
                    // Narrowed to Integer so the int-returning getDuration can unbox it; intValue
                    // truncates values past int range.
                    result = Long.valueOf(message.getDuration()).intValue();
                }
            }

            // Keys not handled here, such as fileSize, leave result null, so nothing is cached and
            // the caller gets the default.
            AttachmentCache.putCache(infoKey(message, key), result);
            return valueOrDefault(result, resultCls);
        }
    }
}
