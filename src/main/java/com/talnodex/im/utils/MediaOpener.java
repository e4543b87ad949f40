package com.talnodex.im.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.view.activity.VideoMessageDetailActivity;
import com.talnodex.util.ToastUtils;

import java.io.File;

/**
 * Opens a video message on its detail screen, which fetches it when needed and plays it; plays a
 * video file with the device's video player once it is on this device.
 */
public class MediaOpener {

    public static void openVideo(EMMessage message, Context context) {
        VideoMessageDetailActivity.start(context, message);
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
