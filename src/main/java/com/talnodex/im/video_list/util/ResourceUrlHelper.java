package com.talnodex.im.video_list.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the chat keeps the local copies of its resources: the thumbnail of a video, made once
 * and kept beside the chat's images, and the local path of a resource by its address.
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
        File thumbnail = new File(PathUtil.getInstance().getImagePath(),
                "thumb_" + Integer.toHexString(videoPath.hashCode()) + "_" + new File(videoPath).getName() + ".jpg");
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

    /**
     * The local path where the resource at this address is kept: a local path stays as it is,
     * a web address maps to a file of that name in the chat's file folder.
     */
    public static String toLocalPath(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("/")) {
            return url;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return new File(PathUtil.getInstance().getFilePath(), name).getAbsolutePath();
    }
}
