package com.talnodex.plugin.jsbridge;

import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.template.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * Uploads local images to the server's upload call. The server answers with the URLs of the
 * stored images in "data", joined by ";" in the order the files were sent.
 */
public class BatchImageLoader {

    /**
     * Uploads one image file.
     */
    public static void upload(String path, HttpResponseHandler handler) {
        uploadImages(Collections.singletonList(path), handler);
    }

    /**
     * Uploads the image files, all in one request; files that do not exist are left out.
     */
    public static void uploadImages(List<String> paths, HttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        int index = 0;
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    params.put("file" + index, file);
                    index++;
                } catch (FileNotFoundException e) {
                    // The file went away after the check; it is left out like a missing one.
                }
            }
        }
        SOSApplication.getInstance().getHttpClient().post(Config.getMobileUploadUrl(), params, handler);
    }

    public static void loadImages(List<String> paths, HttpResponseHandler handler) {
        uploadImages(paths, handler);
    }
}
