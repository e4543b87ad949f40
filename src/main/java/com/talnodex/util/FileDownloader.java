package com.talnodex.util;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.talnodex.base.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches a chat file (from a web address, or a path of this phone) into a local file on a
 * background thread, telling the callback its progress in percent and how it ended.
 */
public class FileDownloader {

    public static void download(Context context, final String url, final String localPath,
                                final Map<String, String> headers, final EMCallBack callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(localPath);
                // The target's folders are made first, because FileOutputStream does not create
                // missing folders.
                target.getParentFile().mkdirs();
                try {
                    InputStream in;
                    long length;
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (headers != null) {
                            for (Map.Entry<String, String> header : headers.entrySet()) {
                                connection.setRequestProperty(header.getKey(), header.getValue());
                            }
                        }
                        // Any status other than 200 ends the job here, before the target file is
                        // opened for writing.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            int code = connection.getResponseCode();
                            String message = connection.getResponseMessage();
                            connection.disconnect();
                            callback.onError(code, message);
                            return;
                        }
                        in = connection.getInputStream();
                        // getContentLength gives -1 when the server sends no length, and copy then
                        // sends no progress.
                        length = connection.getContentLength();
                    } else {
                        File source = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
                        in = new FileInputStream(source);
                        length = source.length();
                    }
                    copy(in, target, length, callback);
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }

    public static void downloadFile(Context context, String url, String localPath,
                                    Map<String, String> headers, EMCallBack callback) {
        download(context, url, localPath, headers, callback);
    }

    private static void copy(InputStream in, File target, long length, EMCallBack callback) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) {
                    // The byte count is multiplied before dividing, in long arithmetic, so small
                    // steps still show: 4096 of 16384 bytes gives 25.
                    callback.onProgress((int) (done * 100 / length), null);
                }
            }
        }
    }
}
