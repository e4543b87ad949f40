package com.talnodex.im.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.model.media.VideoMessageModel;
import com.talnodex.util.ToastUtils;

import java.io.File;

/**
 * Plays a video message with the device's video player once its file is on this device.
 */
public class MediaOpener {

    public static void openVideo(EMMessage message, Context context) {
        openVideo(VideoMessageModel.getInstance().getLocalPath(message), context);
    }

    /** The video file at the path, if it is there. */
    public static void openVideo(String path, Context context) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, e.getMessage());
        }
    }
}
