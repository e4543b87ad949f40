package com.talnodex.util;

import android.content.Context;

import com.talnodex.mgm.R;

import java.util.Collection;

/**
 * The default avatars of people in chat and contact lists, and the chat helpers that go with
 * them.
 */
public class StringUtils {

    /** The default avatar for the person with this name, id or code. */
    public static int getDefaultAvatar(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getAvatarPlaceholder(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getDefaultHead(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getDefaultHeadResId(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getDefaultHeadImage(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    /** The default avatar shown for a person of the given sex. */
    public static int toDisplayText(String sex) {
        return AvatarUtils.getDefaultAvatar(sex);
    }

    /** The codes joined by commas into one request value. */
    public static String join(Collection<?> codes) {
        return NumberParser.join(codes);
    }

    /** Tells the user a chat message could not be sent. */
    public static void showSendFailure(Context context) {
        ToastUtils.show(context, R.string.message_send_failed);
    }

    public static void notifySendFailed(Context context) {
        showSendFailure(context);
    }

    public static void showErrorToast(Context context) {
        showSendFailure(context);
    }
}
