/*
 * Singleton model for image messages of type code "2". It resolves paths, URLs, dimensions and
 * preview fields from the SDK image body or from the MessageInfo image info, and keeps results in
 * the shared AttachmentCache. Missing local files are replaced by paths derived under the SDK
 * image directory: the original file name for the full image, and a thumb_ prefixed name for the
 * thumbnail. getDisplayPath and isDownloaded use those getters to choose what to show and to tell
 * whether the full image is on disk.
 */
package com.talnodex.im.message.model.media;

import android.support.annotation.CheckResult;
import android.text.TextUtils;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.log.AppLogger;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class ImageMessageModel extends BaseMessageModel
{

    private static final String TAG = ImageMessageModel.class.getSimpleName();

    private static class InstanceHolder
    {
        private static ImageMessageModel INSTANCE = new ImageMessageModel();
    }

    private ImageMessageModel()
    {
    }

    public static ImageMessageModel getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Prefers the full local image and falls back to the thumbnail path when that file is missing.
     * The thumbnail path is returned without checking that it exists, and any other message type
     * gives null.
     */
    @CheckResult
    public String getDisplayPath(EMMessage message)
    {
        String path = null;
        if (MessageTypeResolver.getInstance().isType(message, "2"))
        {
            path = getLocalPath(message);
            if (!fileExists(path))
            {
                path = getThumbnailLocalPath(message);
            }
        }
        return path;
    }

    /**
     * Same fallback as the SDK overload, resolved through the MessageInfo getters.
     */
    public String getDisplayPath(MessageInfo message)
    {
        String path = null;
        if (MessageTypeResolver.getInstance().isInfoOfType(message, "2"))
        {
            path = getLocalPath(message);
            if (!fileExists(path))
            {
                path = getThumbnailLocalPath(message);
            }
        }
        return path;
    }

    public String createEditedImagePath()
    {
        // The name is the current time in milliseconds plus _edit.png, so two calls within the
        // same millisecond give the same path.
        return PathUtil.getInstance().getImagePath() + File.separator + System.currentTimeMillis() + "_edit.png";
    }

    public String getFormattedFileSize(MessageInfo message){
        // Formats the size stored on the entity; the SDK form of fileSize resolves to -1 instead.
        return FileSizeFormatter.format(getFileSize(message));
    }

    @Override
    <T> T resolveMessageAttribute(EMMessage message, String key, Class<T> type1)
    {
        Object result = AttachmentCache.getCache(messageKey(message, key));
        if (result != null)
        {
            return valueOrDefault(result, type1);
        } else
        {
            // Only image messages fill result; for other types it stays null and becomes the
            // valueOrDefault default.
            if (MessageTypeResolver.getInstance().isType(message, "2"))
            {
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();

                if (TextUtils.equals(key, "fileName"))
                {
                    result = body.getFileName();
                } else if (TextUtils.equals(key, "fileSize"))
                {
                    // The SDK body's size is not read; a fixed -1 is returned and cached.
                    result = Long.valueOf(-1);
                } else if (TextUtils.equals(key, "localPath"))
                {
                    result = body.getLocalUrl();
                    if (!fileExists((String) result))
                    {
                        // Derives a path in the image directory from the recorded local name, or
                        // from the message id when there is none.
                        result = generateOriginalLocalPath((String) result, message.getMsgId());
                    }
                } else if (TextUtils.equals(key, "remoteUrl") || TextUtils.equals(key,"originalRemoteUrl"))
                {
                    // Both remote keys read the same body URL, so for this form the original and
                    // regular remote URLs are identical.
                    result = body.getRemoteUrl();
                } else if (TextUtils.equals(key, "thumbnailLocalPath"))
                {
                    // Always derived from the resolved local path rather than read from the body,
                    // and not checked for existence.
                    result = generateThumbnailPath(getLocalPath(message));
                } else if (TextUtils.equals(key, "thumbnailRemoteUrl"))
                {
                    result = body.getThumbnailUrl();
                } else if (TextUtils.equals(key, "imageWidth"))
                {
                    result = body.getWidth();
                } else if (TextUtils.equals(key, "imageHeight"))
                {
                    result = body.getHeight();
                } else if (TextUtils.equals(key, "previewLocalPath"))
                {
                    // Preview keys resolve to empty strings, which are non-null and so, unlike
                    // null, get cached.
                    result = "";
                } else if (TextUtils.equals(key, "previewRemoteUrl"))
                {
                    result = "";
                }
            }

            AttachmentCache.putCache(messageKey(message, key), result);
            return valueOrDefault(result, type1);

        }
    }

    /**
     * 会使用各种缓存
     */
    @Override
    <T> T resolveInfoAttribute(MessageInfo message, String key, Class<T> type1)
    {
        // Fields read from ImageInfo stay null when the entity has none, so width and height then
        // come back as 0.
        Object result = AttachmentCache.getCache(infoKey(message, key));
        if (result != null)
        {
            return valueOrDefault(result, type1);
        } else
        {
            if (MessageTypeResolver.getInstance().isInfoOfType(message, "2"))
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
                    if (!fileExists((String) result))
                    {
                        result = generateOriginalLocalPath((String) result, message.getMsgId());
                    }
                } else if (TextUtils.equals(key, "remoteUrl") || TextUtils.equals(key,"originalRemoteUrl"))
                {
                    result = message.getRemoteUrl();
                }
                else if (TextUtils.equals(key, "thumbnailLocalPath"))
                {
                    MessageInfo.ImageInfo image = message.getImageInfo();
                    if (image != null)
                    {
                        result = image.getThumbnailLocalPath();
                    }
                    // If the recorded thumbnail is missing, or there is no ImageInfo, the path is
                    // derived from the full image's local path.
                    if (!fileExists((String) result))
                    {
                        result = generateThumbnailPath(getLocalPath(message));
                    }
                } else if (TextUtils.equals(key, "thumbnailRemoteUrl"))
                {
                    MessageInfo.ImageInfo image = message.getImageInfo();
                    if (image != null)
                    {
                        result = image.getThumbnailRemoteUrl();
                    }
                } else if (TextUtils.equals(key, "imageWidth"))
                {
                    MessageInfo.ImageInfo image = message.getImageInfo();
                    if (image != null)
                    {
                        result = image.getWidth();
                    }
                } else if (TextUtils.equals(key, "imageHeight"))
                {
                    MessageInfo.ImageInfo image = message.getImageInfo();
                    if (image != null)
                    {
                        result = image.getHeight();
                    }
                }
                else if (TextUtils.equals(key, "previewLocalPath"))
                {
                    MessageInfo.ImageInfo image = message.getImageInfo();
                    if (image != null)
                    {
                        result = image.getPreviewLocalPath();
                    }
                } else if (TextUtils.equals(key, "previewRemoteUrl"))
                {
                    MessageInfo.ImageInfo image = message.getImageInfo();
                    if (image != null)
                    {
                        result = image.getPreviewRemoteUrl();
                    }
                }
            }
            AttachmentCache.putCache(infoKey(message, key), result);
            return valueOrDefault(result, type1);
        }
    }

    public boolean isDownloaded(EMMessage messageItem)
    {
        // Requires both a file at the resolved local path and the downloaded flag; a derived
        // fallback path only counts if a file is actually there.
        return fileExists(getLocalPath(messageItem)) && isResourceDownloaded(messageItem);
    }

    public boolean isDownloaded(MessageInfo messageItem)
    {
        return fileExists(getLocalPath(messageItem)) && isResourceDownloaded(messageItem);
    }

    public String generateOriginalLocalPath(String local_path, String msg_id)
    {
        try
        {
            if (!TextUtils.isEmpty(local_path))
            {
                // Takes everything after the last slash, e.g. /sdcard/a/pic.jpg gives pic.jpg, and
                // places it in the SDK image directory.
                String last_str = local_path.substring(local_path.lastIndexOf("/") + 1, local_path.length());
                return PathUtil.getInstance().getImagePath() + File.separator + last_str;
            }
        } catch (Exception e)
        {
            AppLogger.error(TAG, "generateOriginalLocalPath error-->>" + e.getMessage());
        }
        // Reached for an empty path or a failure above; the name is the message id plus .png.
        return PathUtil.getInstance().getImagePath() + File.separator + msg_id + ".png";
    }

    public String generateThumbnailPath(String originalLocalPath)
    {
        // The input must be non-null; e.g. /a/b/pic.jpg gives thumb_pic.jpg in the image
        // directory, and a path with no separator keeps its whole text as the name.
        String origin_name = originalLocalPath.substring(originalLocalPath.lastIndexOf(File.separator) + 1, originalLocalPath.length());
        return PathUtil.getInstance().getImagePath() + File.separator + "thumb_" + origin_name;
    }
}
