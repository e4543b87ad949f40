package com.talnodex.im.utils;

import android.content.Context;
import android.os.Environment;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;

/**
 * What the chat's message lists decide about messages: whether two messages are so close in time
 * that the second shows no time of its own, whether the phone's storage can take a photo, and
 * what a message says in one line.
 */
public class MessageDescriber {

    /** Messages less than this apart share the time shown above the first. */
    private static final long CLOSE_IN_TIME_MILLIS = 30 * 1000L;

    public static boolean isCloseInTime(long time, long otherTime) {
        return Math.abs(time - otherTime) < CLOSE_IN_TIME_MILLIS;
    }

    public static boolean isTimeClose(long time, long otherTime) {
        return isCloseInTime(time, otherTime);
    }

    /** True when the shared storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The one-line digest of a message (its text, or what kind of message it is); "" for none. */
    public static String getDescription(Context context, EMMessage message) {
        MessageInfo info = message == null ? null : MessageInfoManager.getInstance().getMessageInfo(message);
        return info == null ? "" : MessageInfoManager.getMessageDigest(context, info);
    }
}
