/*
 * Shared base for the per-media attachment models: it resolves attributes such as local path,
 * remote URL, size, dimensions and duration for SDK EMMessage objects and app MessageInfo
 * entities, and it tracks a per-message downloaded flag. Each attribute getter funnels into
 * readAttribute or resolveInfoAttribute. The subclasses implement both resolve methods by first
 * checking the static AttachmentCache, keyed by message id plus attribute name, and filling it on
 * a miss. valueOrDefault turns a missing numeric value into zero so the int and long getters can
 * unbox it. The downloaded flag is stored as an SDK message attribute and, for MessageInfo, also
 * in preferences.
 */
package com.talnodex.im.message.model.media;

import android.support.annotation.CheckResult;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;
import com.talnodex.im.utils.PreferenceUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.talnodex.log.AppLogger;

import java.io.File;

public abstract class BaseMessageModel
{
    private static final String TAG = BaseMessageModel.class.getSimpleName();

    /**
     * Process-wide store of resolved attachment attributes; the LruCache is static, so every model
     * subclass and both message forms read and write the same entries.
     */
    static class AttachmentCache extends com.talnodex.cache.base.BaseCache
    {
        /**
         * Bounded at 1000 entries by count, since LruCache's default entry size is one; adding a
         * 1001st entry evicts the least recently used one.
         */
        private static LruCache<String, Object> cache = new LruCache<>(1000);//全局缓存，大小要注意，附件的地址，大小等文件的属性缓存

        @Override
        protected boolean isCacheEnabled()
        {
            return true;
        }

        @Override
        protected synchronized void clearCache()
        {
            // Empties the shared static map, so it drops cached attributes for every model, not
            // just this instance.
            cache.evictAll();
        }

        public static synchronized void putCache(String key, Object value)
        {
            // Null keys and null values are ignored, so an attribute that resolves to null is
            // never cached and is resolved again on every read.
            if (key != null && value != null)
            {
                cache.put(key, value);
            }
        }

        public static synchronized Object getCache(String key)
        {
            // Null or empty keys return null without touching the cache, and callers treat that as
            // a miss.
            return TextUtils.isEmpty(key)?null:cache.get(key);
        }
    }

    /**
     * Goes through readAttribute, so the value comes from the SDK message or from its MessageInfo
     * counterpart, depending on MessageInfoManager's media check.
     */
    @CheckResult
    public String getLocalPath(EMMessage message){
        return readAttribute(message, "localPath", String.class);
    }

    public String getLocalPath(MessageInfo message){
        return resolveInfoAttribute(message, "localPath", String.class);
    }

    /**
     * Unboxes the resolved Integer; a missing width arrives as 0 from valueOrDefault rather than
     * as null.
     */
    public int getImageWidth(EMMessage message){
        return readAttribute(message, "imageWidth", Integer.class);
    }

    public int getImageWidth(MessageInfo message){
        return resolveInfoAttribute(message, "imageWidth", Integer.class);
    }

    public int getImageHeight(EMMessage message){
        return readAttribute(message, "imageHeight", Integer.class);
    }

    public int getImageHeight(MessageInfo message){
        return resolveInfoAttribute(message, "imageHeight", Integer.class);
    }

    @CheckResult
    public String getOriginalRemoteUrl(EMMessage message)
    {
        return readAttribute(message, "originalRemoteUrl", String.class);
    }

    public String getOriginalRemoteUrl(MessageInfo message)
    {
        return resolveInfoAttribute(message, "originalRemoteUrl", String.class);
    }

    /**
     * Reads from the SDK message the item wraps; a missing size comes back as 0.
     */
    public long getFileSize(MessageItem messageItem){
        return readAttribute(messageItem.getMessage(), "fileSize", Long.class);
    }

    public String getFileName(MessageItem messageItem){
        return readAttribute(messageItem.getMessage(), "fileName", String.class);
    }

    public String getFileName(EMMessage message){
        return readAttribute(message, "fileName", String.class);
    }

    public String getFileName(MessageInfo message){
        return resolveInfoAttribute(message, "fileName", String.class);
    }

    /**
     * Resolves the same localPath key as getLocalPath, so both share one cache entry per message.
     */
    public String getLocalPath2(EMMessage message){
        return readAttribute(message, "localPath", String.class);
    }

    public String getLocalPath2(MessageInfo message){
        return resolveInfoAttribute(message, "localPath", String.class);
    }

    public String getRemoteUrl(EMMessage message){
        return readAttribute(message, "remoteUrl", String.class);
    }

    public String getRemoteUrl(MessageInfo message){
        return resolveInfoAttribute(message, "remoteUrl", String.class);
    }

    /**
     * Preview keys exist only for the MessageInfo form and skip the media check in readAttribute.
     */
    public String getPreviewLocalPath(MessageInfo message){
        return resolveInfoAttribute(message, "previewLocalPath", String.class);
    }

    public String getPreviewRemoteUrl(MessageInfo message){
        return resolveInfoAttribute(message, "previewRemoteUrl", String.class);
    }
    /**
     * 获取缩略图路径
     */
    public String getThumbnailLocalPath(EMMessage message){
        return readAttribute(message, "thumbnailLocalPath", String.class);
    }

    public String getThumbnailLocalPath(MessageInfo message){
        return resolveInfoAttribute(message, "thumbnailLocalPath", String.class);
    }

    /**
     * 获取缩略图路径
     */
    public String getThumbnailRemoteUrl(EMMessage message){
        return readAttribute(message, "thumbnailRemoteUrl", String.class);
    }

    public String getThumbnailRemoteUrl(MessageInfo message){
        return resolveInfoAttribute(message, "thumbnailRemoteUrl", String.class);
    }

    public int getDuration(EMMessage message){
        return readAttribute(message, "duration", Integer.class);
    }

    public int getDuration(MessageInfo message){
        return resolveInfoAttribute(message, "duration", Integer.class);
    }

    public long getFileSize(MessageInfo message){
        return resolveInfoAttribute(message, "fileSize", Long.class);
    }

    /**
     * If MessageInfoManager reports the SDK message as a media message, the subclass reads it
     * directly. Otherwise the message is first converted to its MessageInfo and resolved through
     * that path.
     */
    private <T> T readAttribute(EMMessage message, String key, Class<T> resultCls)
    {
        return MessageInfoManager.getInstance().isMediaMessage(message) ? resolveMessageAttribute(message, key, resultCls) : resolveInfoAttribute(MessageInfoManager.getInstance().getMessageInfo(message), key, resultCls);
    }

    /**
     * Each subclass returns the output of valueOrDefault, so the numeric getters unbox a zero
     * instead of null.
     */
    abstract  <T> T resolveInfoAttribute(MessageInfo message, String key, Class<T> resultCls);

    abstract  <T> T resolveMessageAttribute(EMMessage message, String key, Class<T> resultCls);

    /**
     * The key is the message id followed by the attribute name, e.g. id abc and key localPath give
     * abclocalPath. infoKey builds the same form, so an EMMessage and a MessageInfo with the same
     * id hit the same entry.
     */
    protected synchronized String messageKey(EMMessage message, String key)
    {
        return message.getMsgId() + key;
    }

    protected synchronized String infoKey(MessageInfo info, String key)
    {
        return info.getMsgId() + key;
    }

    /**
     * Name of the boolean attribute on SDK messages, and, prefixed with the message id, the
     * preference key for MessageInfo.
     */
    public static final String KEY_IS_MESSAGE_RESOURSE_DOWNLOAD = "key_is_message_resourse_download";

    public boolean isResourceDownloaded(EMMessage message)
    {
        boolean isResourseDownload = false;
        // If the SDK throws while reading the attribute, the error is logged and false is
        // returned.
        try
        {
            isResourseDownload = message.getBooleanAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD);

        } catch (HyphenateException e)
        {
            AppLogger.error(TAG,e.getMessage());
        }

        return isResourseDownload;
    }

    public boolean isResourceDownloaded(MessageInfo message)
    {
        // The preference flag is checked first. Only a false value triggers the fallback to the
        // stored SDK message, whose value is returned but not copied back to preferences.
        boolean isResourseDownload = PreferenceUtils.get(SOSApplication.getAppContext(), message.getMsgId() + KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, false);
        if (!isResourseDownload)
        {
            EMMessage filterMessage = EMClient.getInstance().chatManager().getMessage(message.getMsgId());

            try
            {
                // The SDK may hold no message for this id; in that case the preference result,
                // false, stands.
                if(filterMessage!=null){
                    return isResourseDownload = filterMessage.getBooleanAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD);
                }
            } catch (HyphenateException e)
            {
                AppLogger.error(TAG, e.getMessage());
            }
        }
        return isResourseDownload;
    }

    /**
     * Sets the attribute on the in-memory message, then persists it through updateMessage; a
     * persistence failure is only logged and the in-memory attribute stays set.
     */
    public static void setResourceDownloaded(EMMessage message, boolean isResourceDownloaded)
    {
        message.setAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, isResourceDownloaded);
        try
        {
            EMClient.getInstance().chatManager().updateMessage(message);
        } catch (Exception e)
        {
            AppLogger.error(TAG, "hxsdk error:" + e.getMessage());
        }
    }

    public void setResourceDownloaded(MessageInfo info, boolean isResourceDownloaded)
    {
        // The preference is written first, so the MessageInfo check sees the flag even when the
        // SDK has no message for this id. Exceptions from updateMessage are not caught here and
        // reach the caller.
        PreferenceUtils.save(SOSApplication.getAppContext(), info.getMsgId() + KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, isResourceDownloaded);

        EMMessage message = EMClient.getInstance().chatManager().getMessage(info.getMsgId());

        if(message!=null){
            message.setAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, isResourceDownloaded);
            EMClient.getInstance().chatManager().updateMessage(message);
        }
    }
    public boolean fileExists(String local_path){
        // Null or empty paths count as absent without any file-system access.
        return  !TextUtils.isEmpty(local_path) && (new File(local_path)).exists();
    }

    @SuppressWarnings("unchecked")
    protected <T> T valueOrDefault(Object value, Class<T> result) {
        if (value == null) {
            if (result.equals(Byte.class))
                value = Byte.valueOf("0");
            else if (result.equals(Short.class))
                value = Short.valueOf("0");
            else if (result.equals(Integer.class))
                value = Integer.valueOf("0");
            else if (result.equals(Long.class))
                value = Long.valueOf("0");
            else if (result.equals(Float.class))
                value = Float.valueOf("0");
            else if (result.equals(Double.class))
                value = Double.valueOf("0");
            else
                value = null;
        }
        return (T) value;
    }
}
