package com.talnodex.im.video_list.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the chat keeps the local copies of its videos: the thumbnail of a video, made once and
 * kept beside the chat's images.
 */
public class ResourceUrlHelper {

    /**
     * The path of the video's thumbnail, made from the video's first frame when it is not kept
     * yet; null when no frame can be read.
     */
    public static String getThumbnail(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        File thumbnail = new File(PathUtil.getInstance().getImagePath(), "thumb_" + new File(videoPath).getName() + ".jpg");
        if (thumbnail.exists()) {
            return thumbnail.getAbsolutePath();
        }
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        }
        return thumbnail.getAbsolutePath();
    }
}
