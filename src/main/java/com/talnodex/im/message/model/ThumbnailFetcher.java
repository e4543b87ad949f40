package com.talnodex.im.message.model;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.callback.MediaLoadCallback;
import com.talnodex.im.message.model.media.VideoMessageModel;

import java.io.File;

/**
 * Finds the still of a video message: its thumbnail file when it is on this device, else the
 * thumbnail's address; a message with neither reports nothing.
 */
public class ThumbnailFetcher {

    public void fetchThumbnail(EMMessage message, MediaLoadCallback callback) {
        String localPath = VideoMessageModel.getInstance().getThumbnailLocalPath(message);
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            callback.onLocalFile(new File(localPath));
            return;
        }
        String remoteUrl = VideoMessageModel.getInstance().getThumbnailRemoteUrl(message);
        if (!TextUtils.isEmpty(remoteUrl)) {
            callback.onRemoteUrl(remoteUrl);
        }
    }
}
