/*
 * Singleton model that resolves attachment attributes for messages of type code "1", reading the
 * SDK normal file body or the MessageInfo entity. Both resolve methods check the shared
 * AttachmentCache, compute the value on a miss, store it and pass it through valueOrDefault. A
 * missing local file is replaced by a path under the SDK file directory built from the file name.
 * isAvailable combines the type check, the existence of the file and the downloaded flag.
 */
package com.talnodex.im.message.model.media;

import android.text.TextUtils;

import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.util.FileIconResolver;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class FileMessageModel extends BaseMessageModel
{

    /**
     * The holder class creates the singleton on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder
    {
        private static FileMessageModel INSTANCE = new FileMessageModel();
    }

    private FileMessageModel(){}

    public static FileMessageModel getInstance(){
        return InstanceHolder.INSTANCE;
    }

    @Override
    <T> T resolveMessageAttribute(EMMessage message, String key, Class<T> resultCls)
    {
        Object result = AttachmentCache.getCache(messageKey(message, key));
        // A cache hit skips the type check, so a value stored by another model under the same id
        // and key is returned as is.
        if (result != null)
        {
            return valueOrDefault(result, resultCls);
        } else
        {
            // Other message types, and keys not handled below, leave result null; putCache ignores
            // it and valueOrDefault turns it into 0 or null.
            if (MessageTypeResolver.getInstance().isType(message, "1"))
            {
                // The cast relies on the type check above matching a normal file body.
                EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();

                if (TextUtils.equals(key, "fileName"))
                {
                    result = body.getFileName();
                } else if (TextUtils.equals(key, "fileSize"))
                {
                    result = body.getFileSize();
                } else if (TextUtils.equals(key, "localPath"))
                {
                    result = body.getLocalUrl();
                    // If the SDK's local file is gone, the expected download location is returned
                    // instead, even when nothing exists there yet.
                    if (!fileExists((String)result))
                    {
                        // getFileName goes back through readAttribute, so the name may come from
                        // the cache or from the MessageInfo form.
                        result = buildFilePath(getFileName(message));
                    }
                }else if(TextUtils.equals(key,"remoteUrl"))
                {
                    result = body.getRemoteUrl();
                }
            }

            AttachmentCache.putCache(messageKey(message, key), result);
            return valueOrDefault(result, resultCls);

        }
    }

    @Override
    <T> T resolveInfoAttribute(MessageInfo message, String key, Class<T> resultCls)
    {
        // Same flow as the SDK form, but the fields are read from the MessageInfo entity instead
        // of a message body.
        Object result = AttachmentCache.getCache(infoKey(message, key));
        if (result != null)
        {
            return valueOrDefault(result, resultCls);
        } else
        {
            if (MessageTypeResolver.getInstance().isInfoOfType(message, "1"))
            {
                if (TextUtils.equals(key, "fileName"))
                {
                    result = message.getFileName();
                } else if (TextUtils.equals(key, "fileSize"))
                {
                    result = message.getFileSize();
                } else if (TextUtils.equals(key, "localPath"))
                {
                    result = message.getLocalPath();
                    if (!fileExists((String)result))
                    {
                        result = buildFilePath(getFileName(message));
                    }
                }else if(TextUtils.equals(key,"remoteUrl"))
                {
                    result = message.getRemoteUrl();
                }
            }

            AttachmentCache.putCache(infoKey(message, key), result);
            return valueOrDefault(result, resultCls);
        }
    }

   

    /**
     * Despite the name, returns whatever FileIconResolver.resolve gives for the file name.
     */
    public int parseDuration(String fileName)
    {
        return FileIconResolver.resolve(fileName);
    }

    public String buildFilePath(String fileName){
        // Keeps only the last path segment, e.g. docs/report.pdf gives report.pdf under the SDK
        // file directory; a null name leaves the literal text null as the last segment.
        String name = fileName == null ? null : new File(fileName).getName();
        return  PathUtil.getInstance().getFilePath() + File.separator + name;
    }

    public boolean isAvailable(MessageItem messageItem){
       return isAvailable(messageItem.getMessage());
    }

    public boolean isAvailable(EMMessage messageItem){
        // Short-circuits in order: a wrong type returns false before any disk access, then a
        // missing local file, then the downloaded flag.
        return MessageTypeResolver.getInstance().isType(messageItem, "1")
                &&fileExists(getLocalPath2(messageItem))      //判断文件是否存在
                &&isResourceDownloaded(messageItem);          //判断文件是否下载
    }

    public boolean isAvailable(MessageInfo messageItem){
        return MessageTypeResolver.getInstance().isInfoOfType(messageItem, "1")
                &&fileExists(getLocalPath2(messageItem))      //判断文件是否存在
                &&isResourceDownloaded(messageItem);          //判断文件是否下载
    }
}
