/*
 * Opens a local file with an external viewer and downloads a file message's attachment. The
 * download gets the remote URL and target path from the media-package FileMessageModel singleton
 * and hands them to FileDownloader. On success it marks the message's resource as downloaded
 * before passing the local path to the TransferListener.
 */
package com.talnodex.im.message.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnodex.StringResolver;
import com.talnodex.im.message.callback.TransferListener;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.mgm.R;
import com.talnodex.util.FileDownloader;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.FileUtils;

import java.io.File;

public class FileMessageModel extends MessageModel {


    /**
     * Convenience overload that wraps the path in a File and delegates to the static overload.
     */
    public void openFile(Activity context, String filePath) {
        openFile(context, new File(filePath));
    }

    public static void openFile(Activity context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The MIME type derived from the file lets the system choose a viewer. If starting one
        // throws, the exception is printed and a toast is shown instead of the exception
        // propagating.
        String type = FileUtils.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, StringResolver.getString(R.string.zanbuzhichidakaicileixingwenjian), Toast.LENGTH_LONG).show();
        }
    }


    public void download(Context context, final MessageInfo message, final TransferListener callback) {
        // The callback is not null-checked, and onStart fires before the download is queued.
        callback.onStart();
        // The media-package class is written with its full name because it shares the simple name
        // FileMessageModel with this class.
        final String localPath = com.talnodex.im.message.model.media.FileMessageModel.getInstance().getLocalPath2(message);
        FileDownloader.downloadFile(context, com.talnodex.im.message.model.media.FileMessageModel.getInstance().getRemoteUrl(message), localPath, null, new EMCallBack() {
            @Override
            public void onSuccess() {
                com.talnodex.im.message.model.media.FileMessageModel.getInstance().setResourceDownloaded(message, true);
                callback.onSuccess(localPath);
            }

            @Override
            public void onProgress(int i, String s) {
                callback.onProgress(i);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(s);
            }
        });
    }
}
