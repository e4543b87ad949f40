package com.talnodex.im.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.talnodex.im.message.model.media.BaseMessageModel;

import java.io.File;

/**
 * The local copies of the files received in chats: where a file is kept, and whether a message's
 * file has been fetched (kept with the message).
 */
public class MessageFileUtils {

    /** The mark the chat's file rows read (BaseMessageModel.isResourceDownloaded). */
    private static final String KEY_FILE_DOWNLOADED = BaseMessageModel.KEY_IS_MESSAGE_RESOURSE_DOWNLOAD;

    public static String getLocalFilePath(String fileName) {
        return PathUtil.getInstance().getFilePath() + File.separator + fileName;
    }

    public static boolean isFileDownloaded(EMMessage message) {
        return message.getBooleanAttribute(KEY_FILE_DOWNLOADED, false);
    }

    public static void setFileDownloaded(EMMessage message, boolean downloaded) {
        message.setAttribute(KEY_FILE_DOWNLOADED, downloaded);
        EMClient.getInstance().chatManager().updateMessage(message);
    }
}
