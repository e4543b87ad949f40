package com.talnodex.plugin.upload;

import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.log.AppLogger;
import com.talnodex.template.Config;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads a picture that a plug-in page marks in the background, to the server's upload call,
 * with the mark it carries: the customer's name and, for a picture taken with the camera, the
 * address and position where it was taken. The outcome is logged.
 */
public class UploadHelper {

    private static final String TAG = "UploadHelper";

    public static void uploadImage(String path, String address, String customerName, double latitude, double longitude) {
        RequestParams params = new RequestParams();
        params.put("address", address);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        upload(path, customerName, params);
    }

    public static void uploadImage(String path, String customerName) {
        upload(path, customerName, new RequestParams());
    }

    private static void upload(final String path, String customerName, RequestParams params) {
        File file = new File(path);
        try {
            params.put("file0", file);
        } catch (FileNotFoundException e) {
            AppLogger.warn(TAG, "missing picture " + path);
            return;
        }
        params.put("customerName", customerName);
        SOSApplication.getInstance().getHttpClient().post(Config.getMobileUploadUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object response, String text) {
                AppLogger.info(TAG, (((HttpResponse) response).isSuccess() ? "uploaded " : "upload refused for ") + path);
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetworkError, String text) {
                AppLogger.warn(TAG, "upload failed for " + path);
            }
        });
    }
}
