package com.talnodex.im.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * The local copies of the files received in chats: where a file is kept, and whether a message's
 * file has been fetched (kept with the message).
 */
public class MessageFileUtils {

    private static final String KEY_FILE_DOWNLOADED = "is_file_downloaded";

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
