/*
 * Lets the web page open a native attachment detail screen, then tells the page whether the file
 * is on the device. execute keeps the request's ParamDownload in downloadEntity and starts
 * FileAttachDetailActivity with request code 52. When handleActivityResult later sees that code,
 * checkFileExists rebuilds the local path from the stored entity and replies "1" or "0".
 * downloadEntity is the only state shared between the two calls, so result handling depends on
 * execute having run first.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;

import com.talnodex.util.ToastUtils;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamDownload;
import com.talnodex.plugin.jsbridge.param.ParamDownloadWrapper;
import com.talnodex.plugin.view.acitivity.FileAttachDetailActivity;
import com.talnodex.plugin.view.manager.AttachFileManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachFileHandler extends BaseJsHandler {
    /**
     * Set only in execute and read back when the detail screen returns. It stays null until a
     * request with params arrives.
     */
    private ParamDownload downloadEntity;

    public AttachFileHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamDownloadWrapper>(false) {
            @Override
            protected JSONObject execute(ParamDownloadWrapper request) {
                // With nothing to download, the page is answered at once with result "0", the same
                // value as a missing file, and no screen opens.
                if (request == null || request.getParams() == null) {
                    ToastUtils.show(fragment.getActivity(), "下载文件为空");
                    try {
                        task.respond(new JSONObject().put("result", "0"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    downloadEntity = request.getParams();
                    Intent intent = new Intent(fragment.getActivity(), FileAttachDetailActivity.class);
                    // The entity goes to the detail screen as the DOWNLOAD_ENTITY extra.
                    intent.putExtra("DOWNLOAD_ENTITY", request.getParams());
                    fragment.startActivityForResult(intent, 52);
                }
                return null;
            }
        };
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so however the screen closes, the file check runs.
        if (requestCode == 52) {
            checkFileExists(downloadEntity);
        }
    }

    public void checkFileExists(ParamDownload downloadEntity) {
        // Needs a non-null entity with file info. The path comes from AttachFileManager using the
        // directory and file names, and the reply is "1" only if that file exists at this moment.
        String filePath = AttachFileManager.getInstance().buildFilePath(downloadEntity.getFileInfo().getDirName(), downloadEntity.getFileInfo().getFileName());
        JSONObject data = new JSONObject();
        try {
            task.respond(data.put("result", new File(filePath).exists() ? "1" : "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
