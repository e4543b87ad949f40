/*
 * Serves a web page request for images. It picks a source, runs a native camera or gallery screen,
 * then copies, compresses and optionally uploads each file before replying with a list of file
 * entries. execute records markMode and customerName from the request. When both sources are
 * allowed, it asks for the camera permission first and then shows a source dialog; otherwise it
 * opens the single allowed source directly. The camera uses request code 40 and the gallery 41.
 * handleActivityResult routes on those codes to saveImages, which reads the two saved fields, so
 * execute must set them before any result arrives.
 */
package com.talnodex.plugin.jsapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.StringResolver;
import com.talnodex.camera.ContinuousCameraActivity;
import com.talnodex.template.Config;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamUploadFile;
import com.talnodex.plugin.upload.UploadHelper;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickHandler extends BaseJsHandler {


    public ImagePickHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    /**
     * 1 means each saved image is also uploaded; any other value only returns local entries.
     * Written by execute and read by saveImages.
     */
    int markMode;
    /**
     * Passed to every upload when markMode is 1.
     */
    String customerName;

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamUploadFile>(false) {
            @Override
            protected JSONObject execute(final ParamUploadFile request) {
                markMode = request.isMark;
                customerName = request.customerName;
                // If neither source flag is set, nothing opens and the page gets no reply.
                if (request.isFromGallery() && request.isFromCamera()) {
                    // Camera permission is requested only on the two-source path. onGranted shows
                    // the dialog, while onDenied shows a toast and answers ERROR_USER_CANCELLED.
                    PermissionRequester.request(fragment.getFragmentManager(), com.talnodex.permission.PermissionConstants.CAMERA, new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> grantedList) {
                            showImageSourceDialog(request.size);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> deniedList) {
                            Toast.makeText(fragment.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                            respond("ERROR_USER_CANCELLED");
                        }
                    }, "camera_tag");
                } else if (request.isFromCamera()) {
                    markMode = request.isMark;
                    openCamera(request.size);
                } else if (request.isFromGallery()) {
                    pickFromGallery(request.size);
                }
                return null;
            }
        };
    }

    /**
     * source is the request's size and is passed on unchanged to openCamera or pickFromGallery.
     */
    final void showImageSourceDialog(final int source) {
        // The dialog is not cancelable and has no preselected item (-1), so it ends only when an
        // item is picked or the negative button is pressed. Each of those leads to a reply path.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(StringResolver.getString(R.string.xuanzetupianlaiyuan))
                .setCancelable(false)
                .setSingleChoiceItems(new String[]{
                        StringResolver.getString(R.string.paizhaoshangchuan)
                        , StringResolver.getString(R.string.xuanzetupianshangchuan)}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 0 opens the camera and any other index the gallery, in the order
                        // of the two items above.
                        if (which == 0) {
                            openCamera(source);
                        } else {
                            pickFromGallery(source);
                        }
                    }
                }).setNegativeButton(StringResolver.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        task.respond("ERROR_USER_CANCELLED");
                    }
                });
        builder.show();
    }

    public void pickFromGallery(int source) {
        // Request code 41 is the one handleActivityResult reads back as a gallery result.
        ImageSelectorActivity.startForResult(fragment, 41, source, true, false, null);
    }

    final void openCamera(int source) {
        // count carries source boxed as an Integer. ismark is always 0 here, whatever markMode
        // holds. The result returns under request code 40.
        Intent intent = new Intent(fragment.getActivity(), ContinuousCameraActivity.class);
        intent.putExtra("count", Integer.valueOf(source));
        intent.putExtra("ismark", 0);
        fragment.startActivityForResult(intent, 40);
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: only a null Intent means cancellation, and other request
        // codes are ignored.
        switch (requestCode) {
            case 40://来自相机
                if (data != null) {
                    // The camera returns paths as the resultlist string list. saveImages deletes
                    // these files after copying them.
                    List<String> communicationAlbums = data.getStringArrayListExtra("resultlist");
                    saveImages(communicationAlbums, true);
                } else {
                    task.respond("ERROR_USER_CANCELLED");
                }
                break;
            case 41://来自图片本地选择
                if (data != null) {
                    // The gallery returns an all_path String array, and Arrays.asList wraps it as
                    // a fixed-size list for saveImages.
                    String[] pathList = data.getExtras().getStringArray("all_path");
                    List<String> pathLists = Arrays.asList(pathList);
                    saveImages(pathLists, false);
                } else {
                    task.respond("ERROR_USER_CANCELLED");
                }
                break;
            default:
        }
    }

    private void saveImages(List<String> pathList, boolean isFromCamera) {
        // Builds one entry per input path, in input order, and answers once with an object holding
        // the entries under data. An empty list gives an empty array.
        JSONArray array = new JSONArray();
        for (String filePath : pathList) {
            // Each image gets a fresh destination path for the current user. The copy, not the
            // picked file, is what gets compressed, uploaded and reported.
            String picturePath = DisplayUtil.buildImagePath(Config.getCurrentUserKey(), "");
            FileUtils.copyFile(filePath, picturePath);
            if (isFromCamera) {
                // Only camera captures are removed after copying; gallery files stay where they
                // were.
                new File(filePath).delete();
            }
            DisplayUtil.compressImage(picturePath);

            if (markMode == 1) {
                if (isFromCamera) {
                    // Camera images are uploaded with the fragment's mark address and coordinates,
                    // gallery images with the customer name only.
                    UploadHelper.uploadImage(picturePath, fragment.getMarkAddress(), customerName, fragment.getMarkLatitude(), fragment.getMarkLongitude());
                } else {
                    UploadHelper.uploadImage(picturePath, customerName);
                }
                // This check comes after the upload and applies only when markMode is 1. An empty
                // picturePath skips just the JSON entry.
                if (TextUtils.isEmpty(picturePath)) {
                    continue;
                }
            }

            String imageName = new File(picturePath).getName();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("filePath", picturePath);
                jsonObject.put("fileName", imageName);
                jsonObject.put("fileType", "image");
                // remoteUrl is derived from the file name alone.
                jsonObject.put("remoteUrl", DisplayUtil.getRemoteUrl(imageName));
                array.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("data", array);
            task.respond(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // If wrapping the array fails, respond has not yet been called, so the page is
            // answered with ERROR_USER_CANCELLED instead.
            task.respond("ERROR_USER_CANCELLED");
        }

    }
}
